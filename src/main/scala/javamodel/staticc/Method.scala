/*
 * Models one method or constructor of a Java type as its name, parameter type names, return type
 * name, visibility, abstract flag and declaring type. Equality and hashing use the name, parameter
 * list, return type and declaring type but ignore visibility and the abstract flag. superTypeOf
 * checks overriding compatibility through TypeResolver, and accessibleFrom applies Java's access
 * rules for a calling type.
 */
package javamodel.staticc

import java.util

import javamodel.util.Types._
import javamodel.util.TypeResolver

import scala.collection.JavaConversions._

object Modifier extends Enumeration {
 type Modifier = Value
 val PUBLIC, PROTECTED, PRIVATE, DEFAULT, UNKNOWN = Value
}
import javamodel.staticc.Modifier._

/**
 * The static representation of a method.
 */
class Method(val name: MethodName, val parameterTypes: util.ArrayList[TypeName], val retType: TypeName, val visibility: Modifier, val isAbstract: Boolean, val typ: Type) {
 override def equals(other: Any): Boolean = other match {
  case that: Method => name == that.name && parameterTypes == that.parameterTypes && retType == that.retType && typ == that.typ
  case _ => false
 }

 /**
  * Computed once at construction from the parameter list as it stands then.
  */
 val myHash = name.hashCode ^ parameterTypes.hashCode ^ retType.hashCode ^ typ.hashCode
 override def hashCode = myHash
 
 override def toString: String = fullSignature

 def signature: MethodSignature = name + parameterTypes.mkString("(", ",", ")")

 def fullSignature = typ + "." + signature

 /**
  * Keeps only the text after the last dot of each parameter type, e.g. foo with "java.lang.String"
  * and "int" gives "foo(String,int)".
  */
 def shortString = name + (for (t <- parameterTypes) yield t.drop(t.lastIndexOf('.') + 1)).mkString("(", ",", ")")

 /**
  * Names and parameter counts must match; return types are not compared.
  */
 def superTypeOf(other: Method) = {
  if (this == other) {
   true
  } else {
   // each parameter type of this method must be a subtype of the corresponding one of the other method
   if (name != other.name || parameterTypes.length != other.parameterTypes.length || !(parameterTypes.toList zip other.parameterTypes.toList).forall(pair => TypeResolver.resolve(pair._1).subTypeOf(pair._2))) {
    false
   } else {
    true
   }
  }
 }
 
 def isConstructor = name == "<init>"

 /**
  * NullType as the context is never granted access.
  */
 def accessibleFrom(context: Type) = {
  if (context == NullType)
   false
  else if (visibility == PUBLIC)
   true
  else if (visibility == PROTECTED) {
   if (context.pkgName == typ.pkgName) // same package
    true
   else if (context.subTypeOf(typ.qualName)) // is subclass
    true
   else
    false
  } else if (visibility == PRIVATE) {
   if (context.qualName == typ.qualName) // same class
    true
   else
    false
  } else { // default visibility
   if (context.pkgName == typ.pkgName) // same package
    true
   else
    false
  }
 }
}
