/*
 * Instance class whose methods forward resolution and signature-parsing calls unchanged to the
 * TypeResolver object.
 */
package javamodel.util

class TypeResolverAccessor {
  
  def resolve (qualName : String) = TypeResolver.resolve(qualName)
  
  def extractTypeName (methSign : String) = TypeResolver.extractTypeName(methSign)
  
  def extractMethodName (methSign : String) = TypeResolver.extractMethodName(methSign)
  
}
