/*
 * Gives String, Long and Int values role names, such as type name or method signature, so
 * signatures read by meaning.
 */
package javamodel.util

object Types {

  /**
   * TypeUtil splits TypeName strings at their last dot into package and simple name.
   */
  @SerialVersionUID(1261584577L) type TypeName = String
  @SerialVersionUID(1261584578L) type ObjectId = Long
  @SerialVersionUID(1261584579L) type MethodName = String
  @SerialVersionUID(1261584580L) type MethodSignature = String
  @SerialVersionUID(1261584581L) type LocalObjectName = Int

}
