/*
 * Builds the model of a class or interface by loading it by name through reflection. resolve
 * returns an Interface or Clss flagged as bytecode, adding one Method per declared method and one
 * "<init>" Method per declared constructor. When boxing is requested, primitive type names become
 * wrapper names. Load or reflection failures print a message, bump the shared nbUnknownTypes
 * counter and yield UnknownType.
 */
package javamodel.util

import javamodel.staticc._
import javamodel.staticc.Modifier._
import javamodel.util.Types.TypeName

import scala.collection.JavaConversions._

object ByteCodeReader {
 /**
  * Any name that is not a primitive is returned unchanged, e.g. "int" gives "java.lang.Integer"
  * while "void" and "java.lang.String" stay as they are.
  */
 def box(primName: String): TypeName = primName match {
  case "byte" => "java.lang.Byte" 
  case "short" => "java.lang.Short"
  case "char" => "java.lang.Character"
  case "int" => "java.lang.Integer"
  case "long" => "java.lang.Long"
  case "float" => "java.lang.Float"
  case "double" => "java.lang.Double"
  case "boolean" => "java.lang.Boolean"
  case _ => primName
 }
 
 /**
  * Shared by every reader; counts each resolve that ended in UnknownType.
  */
 var nbUnknownTypes = 0
}

class ByteCodeReader() {
 /**
  * Reassign before calling resolve to look classes up through another loader.
  */
 var classLoader: ClassLoader = this.getClass.getClassLoader

 def resolve(qualName: TypeName): Type = resolve(qualName, false)

 def resolve(qualName: TypeName, boxPrimitive: Boolean): Type = {
  // Passing true runs the class's static initializers; any Throwable, not only
  // ClassNotFoundException, ends resolve with UnknownType.
  val cls = try Class.forName(qualName, true, classLoader) catch {
   case t: Throwable =>
    println("Cannot find class: " + qualName)
    t.printStackTrace
    ByteCodeReader.nbUnknownTypes += 1
    return UnknownType
  }
  
  // Reflection can still raise NoClassDefFoundError when a referenced class cannot be loaded.
  try {
   val isPublic = java.lang.reflect.Modifier.isPublic(cls.getModifiers())
   val isAbstract = java.lang.reflect.Modifier.isAbstract(cls.getModifiers())
   // Only interfaces declared directly on this class, not inherited ones.
   val itfs = for (itf <- cls.getInterfaces; itfName = itf.getName) yield itfName

   val hasTypeParameters = !cls.getTypeParameters.isEmpty
   
   val typ = if (cls.isInterface()) {
    val i = new Interface(qualName, itfs.toList, isPublic, isAbstract, cls.isAnonymousClass, hasTypeParameters)
    i.isBytecode = true
    i
   } else {
    // getSuperclass is null for java.lang.Object, giving None.
    val c = new Clss(qualName, itfs.toList, isPublic, isAbstract, cls.isAnonymousClass, if (cls.getSuperclass == null) None else Some(cls.getSuperclass.getName), hasTypeParameters)
    c.isBytecode = true
    c
   }

   // Declared methods include private ones but not inherited ones.
   for (m <- cls.getDeclaredMethods) {
    val visibility = if (java.lang.reflect.Modifier.isPublic(m.getModifiers())) PUBLIC
     else if (java.lang.reflect.Modifier.isProtected(m.getModifiers())) PROTECTED
     else if (java.lang.reflect.Modifier.isPrivate(m.getModifiers())) PRIVATE
     else DEFAULT

    val isAbstract = java.lang.reflect.Modifier.isAbstract(m.getModifiers())

    val parameterTypes = new java.util.ArrayList[TypeName]
    for (t <- m.getParameterTypes)
     parameterTypes add (if (boxPrimitive) ByteCodeReader.box(t.getName) else t.getName)

    // With boxing, a method returning int gets "java.lang.Integer".
    val retType = if (boxPrimitive) ByteCodeReader.box(m.getReturnType.getName) else m.getReturnType.getName

    val meth = new Method(m.getName, parameterTypes, retType, visibility, isAbstract, typ)
    typ.methods += meth
   }

   for (constr <- cls.getDeclaredConstructors) {
    val visibility = if (java.lang.reflect.Modifier.isPublic(constr.getModifiers())) PUBLIC
     else if (java.lang.reflect.Modifier.isProtected(constr.getModifiers())) PROTECTED
     else if (java.lang.reflect.Modifier.isPrivate(constr.getModifiers())) PRIVATE
     else DEFAULT

    val isAbstract = java.lang.reflect.Modifier.isAbstract(constr.getModifiers())

    val parameterTypes = new java.util.ArrayList[TypeName]
    for (t <- constr.getParameterTypes) {
     parameterTypes add (if (boxPrimitive) ByteCodeReader.box(t.getName) else t.getName)
    }
    // The "<init>" name is what Method.isConstructor checks, and the return type is the declaring
    // type itself.
    val meth = new Method("<init>", parameterTypes, typ.qualName, visibility, isAbstract, typ) //TODO: do we need the <init> to be a method?
    typ.methods += meth
   }
   
   typ
  } catch {
   // The partly built type is dropped; callers receive UnknownType.
   case err: java.lang.NoClassDefFoundError =>
    println("Missing dependencies. Cannot reflect on " + qualName + " because: " + err)
    ByteCodeReader.nbUnknownTypes += 1
    UnknownType
  }
 }
}
