package javamodel.util

import java.util.ArrayList
import javamodel.util.Types.TypeName

object TypeUtil {

  val boxed2Primitive = Map("java.lang.Byte" -> "byte",
                            "java.lang.Short" -> "short",
                            "java.lang.Integer" -> "int",
                            "java.lang.Long" -> "long",
                            "java.lang.Float" -> "float",
                            "java.lang.Double" -> "double",
                            "java.lang.Boolean" -> "boolean",
                            "java.lang.Character" -> "char")

  def packageOfType(typeName: TypeName) =
    // Index above zero excludes both an unqualified name (-1) and a leading dot (0), giving "" for
    // each; "java.util.List" gives "java.util".
    if (typeName.lastIndexOf('.') > 0)
      typeName.slice(0, typeName.lastIndexOf('.'))
    else
      ""

  def nonQualType(typeName: TypeName) =
    // With no dot, lastIndexOf is -1, so the slice starts at 0 and returns the whole name;
    // "java.util.List" gives "List".
    typeName.slice(typeName.lastIndexOf('.') + 1, typeName.length)

  /*
      True if both lists have the same length and their elements are pairwise
      equal, or, when boxing is allowed, equal after unboxing either side
    */
  def sameTypes(l1: ArrayList[TypeName],
                l2: ArrayList[TypeName],
                allowBoxing: Boolean): Boolean = {
    // Checking the size first keeps get(i) in range for l2.
    if (l1.size != l2.size)
      false
    else {
      (0 to l1.size - 1).forall(i => {
        val t1 = l1.get(i)
        val t2 = l2.get(i)
        if (allowBoxing)
          t1 == t2 || unbox(t1) == t2 || t1 == unbox(t2) || unbox(t1) == unbox(
            t2)
        else
          t1 == t2
      })
    }
  }

  /*
      True if two types are the same or assignable or can be boxed to be same.
   */
  def compatible(superType: TypeName,
                 subType: TypeName,
                 allowBoxing: Boolean): Boolean = {
    if (superType == subType)
      true
    else if (allowBoxing &&
             (unbox(superType) == subType || superType == unbox(subType) || unbox(
               superType) == unbox(subType)))
      true
    else
      // Reached only when neither plain equality nor the boxing comparisons matched.
      TypeResolver.resolve(subType) subTypeOf superType
  }

  /*
      Turning boxed type into primitive type. For example
      "java.lang.Boolean" -> "boolean"
      If there is no unboxed type, then the same type is returned
   */
  def unbox(t: TypeName): TypeName =
    boxed2Primitive.getOrElse(t, t)
}
