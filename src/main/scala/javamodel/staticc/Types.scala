/*
 * Models Java classes and interfaces for static analysis. The abstract Type keeps a qualified
 * name, the names of its direct interfaces and the methods it declares itself, while Clss and
 * Interface reach their supertypes by resolving those names through TypeResolver on every call.
 * Inherited methods, subtype tests, declaring types and supertype closures are all recomputed
 * recursively on each call and never cached. Equality and hashing use only qualName, so sets and
 * lists treat same-named instances as one type. NullType and UnknownType are singleton classes
 * with no supertypes.
 */
package javamodel.staticc

import javamodel.util.TypeResolver
import javamodel.util.Types.TypeName

import collection.mutable.{Set => MSet}
import scala.collection.JavaConversions._

abstract class Type(val qualName: TypeName,
                    val itfs: List[TypeName],
                    val isPublic: Boolean,
                    val isAbstract: Boolean,
                    val isAnonymous: Boolean,
                    val hasTypeParameters: Boolean) {

  // the name of the package
  lazy val pkgName: String = {
    // For "java.util.List" the last dot sits at index 9, so the slice gives "java.util"; a name
    // without a dot yields the empty string.
    val lastDot = qualName.lastIndexOf('.')
    if (lastDot == -1)
      ""
    else
      qualName.slice(0, lastDot)
  }

  /**
   * Only methods declared by this type itself; allMethods adds the inherited ones on top of this
   * set.
   */
  val methods: java.util.HashSet[Method] = new java.util.HashSet()

  var isBytecode: Boolean = false

  def isInterface: Boolean

  def allMethods: java.util.HashSet[Method]

  /**
   * Reflexive, and every type counts as a subtype of java.lang.Object; otherwise the check
   * recurses through the direct interfaces, resolved by name.
   */
  def subTypeOf(other: TypeName): Boolean = {
    if (qualName == other)
      true
    else if (other == "java.lang.Object")
      true
    else if (this != UnknownType && other != UnknownType) {
      itfs.exists(i => TypeResolver.resolve(i).subTypeOf(other))
    }
    else
      false
  }

  def declaringTypes(meth: Method): java.util.ArrayList[Type]

  /**
   * In sortWith, a type that is not a subtype of the other is ordered first. With [ArrayList,
   * List], !List.subTypeOf("java.util.ArrayList") is true, so List moves to the head and is
   * returned. The caller must pass a method that has at least one declaring type.
   */
  def mostGeneralDeclaringType(meth: Method): Type = {
    val allTypes = declaringTypes(meth)
    assert(!allTypes.isEmpty)
    allTypes.sortWith({
      case (t1, t2) => !t1.subTypeOf(t2.qualName)
    }).head
  }

  def hasTypeParametersAll: Boolean

  def allSuperTypes: MSet[Type]

  ////////////////////////////////////////////////////////////////////////////////////////////////
  // Printing stuff
  ////////////////////////////////////////////////////////////////////////////////////////////////

  def print: Unit

  def printItfs = println("  Interfaces: " + itfs.mkString("", ",", ""))

  def printMethods = {
    println("  Methods:")
    methods foreach {
      m => println("    " + m.name + m.parameterTypes.mkString("(", ",", ")"))
    }
  }

  def printInheritedMethods = {
    println("  InheritedMethods:")
    (allMethods.toList diff methods.toList) foreach {
      m => println("    " + m.name + m.parameterTypes.mkString("(", ",", ")"))
    }
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////
  // Comparison stuff
  ////////////////////////////////////////////////////////////////////////////////////////////////

  override def equals(other: Any) = other match {
    // Matches hashCode below: both depend only on the qualified name.
    case that: Type => that.qualName == this.qualName
    case _ => false
  }

  override def hashCode = qualName.hashCode()

  override def toString: TypeName = qualName
}

class Clss(_qualName: TypeName,
           _itfs: List[TypeName],
           _isPublic: Boolean,
           _isAbstract: Boolean,
           _isAnonymous: Boolean,
           val superClsOpt: Option[TypeName],
           _hasTypeParameters: Boolean)
           extends Type(_qualName, _itfs, _isPublic, _isAbstract, _isAnonymous, _hasTypeParameters) {

  /**
   * The value of the match is discarded; in both branches the set `all` goes on to collect the
   * closures of every direct interface.
   */
  override def allMethods: java.util.HashSet[Method] = {
    val all: java.util.HashSet[Method] = new java.util.HashSet()
    all.addAll(methods)
    superClsOpt match {
      case Some(superCls) => {
        val scMethods = TypeResolver.resolve(superCls).allMethods
        all.addAll(methods)
        all.addAll(scMethods)
        all
      }
      case None => methods
    }

    itfs foreach {
      i => {
        all.addAll(TypeResolver.resolve(i).allMethods)
      }
    }

    all
  }

  /**
   * Any test involving UnknownType is false. Otherwise the base check runs first, then the
   * superclass chain, so for C extends B the test C.subTypeOf("B") succeeds through sc == other.
   */
  override def subTypeOf(other: TypeName): Boolean = {

    if (this == UnknownType || other == UnknownType)
      false
    else {
      if (super.subTypeOf(other))
        true
      else {
        superClsOpt match {
          case None => false
          case Some(sc) => sc == other || TypeResolver.resolve(sc).subTypeOf(other)
        }
      }
    }
  }

  /**
   * Adds this type if it declares the method, then recurses into each interface and the superclass
   * whose allMethods contain it. The ArrayList keeps duplicates, so an interface reached along two
   * paths appears twice.
   */
  override def declaringTypes(meth: Method): java.util.ArrayList[Type] = {
    val declTypes = new java.util.ArrayList[Type]()
    if (methods.contains(meth))
      declTypes.add(this)

    itfs.foreach({
      itf => {
        val itfType = TypeResolver.resolve(itf)
        if (itfType.allMethods.contains(meth))
          declTypes.addAll(itfType.declaringTypes(meth))
      }
    })

    superClsOpt match {
      case Some(superCls) => {
        val superClsType = TypeResolver.resolve(superCls)
        if (superClsType.allMethods.contains(meth))
          declTypes.addAll(superClsType.declaringTypes(meth))

      }
      case None =>
    }

    declTypes
  }

  /**
   * Looks one level up only: it reads the direct supertypes' own hasTypeParameters flag, not their
   * hasTypeParametersAll.
   */
  override def hasTypeParametersAll: Boolean = {

    hasTypeParameters ||
      itfs.exists( i => TypeResolver.resolve(i).hasTypeParameters ) ||
        (superClsOpt.isDefined && TypeResolver.resolve(superClsOpt.get).hasTypeParameters)
  }

  /**
   * Transitive closure of interfaces and superclasses, excluding this type; the set merges types
   * reached by several paths because equality is by name.
   */
  override def allSuperTypes: MSet[Type] = {
    val result = MSet[Type]()

    itfs map { itfName => TypeResolver.resolve(itfName) } foreach {
      itf => {
        result.add(itf)
        result.addAll(itf.allSuperTypes)
      }
    }

    superClsOpt match {
      case Some(superClsName) => {
        val superCls = TypeResolver.resolve(superClsName)
        result.add(superCls)
        result.addAll(superCls.allSuperTypes)
      }
      case None =>
    }

    result
  }

  override def print = {
    println("CLASS " + qualName)
    superClsOpt match {
      case Some(superCls) => println("  SuperClass: " + superCls)
      case None =>
    }
    printItfs
    printMethods
    printInheritedMethods
  }

  override def isInterface: Boolean = false
}

class Interface(_qualName: TypeName,
                _itfs: List[TypeName],
                _isPublic: Boolean,
                _isAbstract: Boolean,
                _isAnonymous: Boolean,
                _hasTypeParameters: Boolean)
                extends Type(_qualName, _itfs, _isPublic, _isAbstract, _isAnonymous, _hasTypeParameters) {

  /**
   * Own methods plus the full closures of all extended interfaces.
   */
  override def allMethods: java.util.HashSet[Method] = {
    val all: java.util.HashSet[Method] = new java.util.HashSet()
    all.addAll(methods)
    itfs foreach {
      i => {
        all.addAll(TypeResolver.resolve(i).allMethods)
      }
    }
    all.addAll(methods)
    all
  }

  override def declaringTypes(meth: Method): java.util.ArrayList[Type] = {
    // The caller must pass a method this interface declares or inherits.
    assert(allMethods.contains(meth))
    val declTypes = new java.util.ArrayList[Type]()
    if (methods.contains(meth))
      declTypes.add(this)

    itfs.foreach({
      itf => {
        val itfType = TypeResolver.resolve(itf)
        if (itfType.allMethods.contains(meth))
          declTypes.addAll(itfType.declaringTypes(meth))
      }
    })

    declTypes
  }

  /**
   * Like the class version, only direct super-interfaces are checked.
   */
  override def hasTypeParametersAll: Boolean = {

    hasTypeParameters ||
      itfs.exists( i => TypeResolver.resolve(i).hasTypeParameters )
  }

  override def allSuperTypes: MSet[Type] = {
    val result = MSet[Type]()

    itfs map { itfName => TypeResolver.resolve(itfName) } foreach {
      itf => {
        result.add(itf)
        result.addAll(itf.allSuperTypes)
      }
    }

    result
  }

  override def print = {
    println("INTERFACE " + qualName)
    printItfs
    printMethods
    printInheritedMethods
  }

  override def isInterface: Boolean = true
}

/**
 * Has no supertypes, so subTypeOf holds only for its own name and java.lang.Object.
 */
object NullType extends Clss("NullType", Nil, false, false, false, None, false)

/**
 * Clss.subTypeOf returns false whenever this type is involved, even for java.lang.Object.
 */
object UnknownType extends Clss("UnknownType", Nil, false, false, false, None, false)
