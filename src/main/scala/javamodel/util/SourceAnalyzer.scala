package javamodel.util

import javamodel.util.Types.TypeName
import scala.collection.JavaConversions._
import scala.collection.mutable.Set
import scala.collection.mutable.Map
import javamodel.staticc._

object SourceAnalyzer {

  /**
   * Falls back to typ when no better public supertype fits; callers must not pass UnknownType.
   */
  def bestFittingType(methods : Set[Method], typ : Type) : Type = {
    assert(typ != UnknownType)
    val type2Ratio = Map[Type, Double]()
    // Seeding typ as the best type works because the recursion records typ's ratio before it first
    // reads it.
    val t = bestFittingType(methods, typ, type2Ratio, typ) // find best fitting class (if available)
    if (t == null) typ else t
  }

  /**
   * Given a set of methods, this method tries to find the type (among typ and its supertypes)
   * that fits these methods best. Only types which contain all methods are taken into account.
   * Returns null if typ itself does not contain all methods or is unknown.
   */
  private def bestFittingType(roleMethods : Set[Method], typ : Type, type2Ratio : Map[Type, Double], oldBestType : Type) : Type = {
    // add up class and all supertypes & interfaces           
    val typeMethods = typ.allMethods
    assert(oldBestType != null)
    var bestType = oldBestType
    if (typ == UnknownType) return null
    // we only want to map roles to bindings if all role methods are present in the class.
    if (roleMethods.exists(rm => !typeMethods.exists(tm => tm.name == rm.name && tm.parameterTypes == rm.parameterTypes))) return null
    // in case all role methods are present in the class, the ratio of role methods/class
    // methods says how good the class fits.
    // Non-public types get a ratio of 0, because they cannot be part of a rolemodel.
    val ratio = if (typ.isPublic) roleMethods.size.toDouble / typeMethods.size.toDouble else 0d
    type2Ratio.put(typ, ratio)
    // Strict comparison, so on a tie the type found first stays best.
    if (ratio > type2Ratio(bestType)) bestType = typ
    assert(!type2Ratio.exists(p => p._1 != bestType && p._2 > type2Ratio(bestType)))
    for (supItf <- typ.itfs) {
      val anotherType = bestFittingType(roleMethods, TypeResolver.resolve(supItf), type2Ratio, bestType)
      // Null means that supertype lacks a role method, so it is skipped.
      if (anotherType != null && type2Ratio(anotherType) > type2Ratio(bestType))
        bestType = anotherType
    }
    if (!typ.isInterface) {
      // Relies on every non-interface type being a Clss.
      val cls = typ.asInstanceOf[Clss]
      // recurse into the superclass
      cls.superClsOpt match {
        case Some(superCls) => {
          val anotherType = bestFittingType(roleMethods, TypeResolver.resolve(superCls), type2Ratio, bestType)
          if (anotherType != null && type2Ratio(anotherType) > type2Ratio(bestType))
            bestType = anotherType
        }
        case None => //ignore
      }
    }
    assert(bestType != null)
    assert(bestType != UnknownType)
    assert(!type2Ratio.exists(p => p._1 != bestType && p._2 > type2Ratio(bestType)))
    return bestType
  }

  def isInterface(typeName : TypeName) : Boolean =
    TypeResolver.resolve(typeName).isInstanceOf[Interface]

  /**
   * Finds all supertypes (interfaces and superclasses) that contain all the given role methods.
   * The given type itself is always part of the result.
   */

  def allFittingSuperTypes(roleMethods : Set[Method], typ : Type) : Set[Type] = {

    // Mutable set, so a supertype reached by several paths appears once.
    val result = Set[Type]()

    // Added without checking, even if typ lacks role methods.
    result.add(typ)

    for (itf <- typ.itfs.map { name => TypeResolver.resolve(name) }) {
      val itfMethods = itf.allMethods
      // A supertype is kept only if it has every role method with the same name and parameter
      // types. Its own supertypes are searched only then.
      if (!roleMethods.exists(rm => !itfMethods.exists(tm => tm.name == rm.name && tm.parameterTypes == rm.parameterTypes))) {
        result.add(itf)
        result.addAll(allFittingSuperTypes(roleMethods, itf))
      }
    }

    if (!typ.isInterface) {

      val cls = typ.asInstanceOf[Clss]
      cls.superClsOpt match {
        case Some(superClsName) => {
          val superCls = TypeResolver.resolve(superClsName)
          val superClsMethods = superCls.allMethods
          if (!roleMethods.exists(rm => !superClsMethods.exists(tm => tm.name == rm.name && tm.parameterTypes == rm.parameterTypes))) {
            result.add(superCls)
            result.addAll(allFittingSuperTypes(roleMethods, superCls))
          }
        }
        case None => // ignore
      }
    }
    result

  }

}
