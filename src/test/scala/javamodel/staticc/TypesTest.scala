/*
 * JUnit checks on hierarchy queries over resolved JDK types: subtyping by qualified name,
 * inherited methods, transitive supertypes, `hasTypeParametersAll` and the types that declare a
 * method. Most tests query the ArrayList model held in `arrayList`. JUnit builds a fresh instance
 * for each test method, so this field is resolved again for every test.
 */
package javamodel.staticc

import javamodel.util.TypeResolver

import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConversions._

class TypesTest {

  private val arrayList = TypeResolver.resolve("java.util.ArrayList")

  @Test def subTypeOfFollowsInterfacesAndSuperclasses(): Unit = {
    assertTrue(arrayList.subTypeOf("java.util.Collection"))
    assertTrue(arrayList.subTypeOf("java.util.AbstractCollection"))
    assertTrue(TypeResolver.resolve("java.util.List").subTypeOf("java.lang.Iterable"))
    assertFalse(arrayList.subTypeOf("java.lang.String"))
    // UnknownType is not treated as a subtype even of java.lang.Object.
    assertFalse(UnknownType.subTypeOf("java.lang.Object"))
  }

  @Test def allMethodsHoldsInheritedMethods(): Unit = {
    val all = arrayList.allMethods
    assertTrue(all.containsAll(arrayList.methods))
    // Inherited entries keep their declaring type in `typ`, so equals reports AbstractList rather
    // than ArrayList.
    assertTrue(all.exists(m => m.typ.qualName == "java.util.AbstractList" && m.name == "equals"))
    assertTrue(all.exists(m => m.typ.qualName == "java.lang.Object" && m.name == "getClass"))
    // Methods reached only through superinterfaces, such as Iterable's, are included for
    // interfaces too.
    assertTrue(TypeResolver.resolve("java.util.List").allMethods.exists(_.typ.qualName == "java.lang.Iterable"))
  }

  @Test def allSuperTypesReachesEveryAncestor(): Unit = {
    val names = arrayList.allSuperTypes.map(_.qualName)
    assertTrue(Set("java.util.AbstractList", "java.util.AbstractCollection", "java.lang.Object", "java.util.List",
      "java.util.Collection", "java.lang.Iterable", "java.util.RandomAccess").subsetOf(names))
    // The result holds ancestors only, never the queried type itself.
    assertFalse(names.contains("java.util.ArrayList"))
  }

  @Test def hasTypeParametersAllLooksAtDirectSupertypes(): Unit = {
    assertTrue(arrayList.hasTypeParametersAll)
    // Properties and String declare no type parameters of their own yet are expected to yield
    // true, while Object, which has no supertype, yields false.
    assertTrue(TypeResolver.resolve("java.util.Properties").hasTypeParametersAll)
    assertTrue(TypeResolver.resolve("java.lang.String").hasTypeParametersAll)
    assertFalse(TypeResolver.resolve("java.lang.Object").hasTypeParametersAll)
  }

  @Test def declaringTypesListsEachPathToTheDeclarer(): Unit = {
    val collection = TypeResolver.resolve("java.util.Collection")
    val size = collection.methods.find(_.signature == "size()").get
    // ArrayList reaches Collection by more than one inheritance path, so the result holds several
    // entries, all the same Collection instance.
    val declarers = arrayList.declaringTypes(size)
    assertTrue(declarers.size > 1)
    assertTrue(declarers.forall(_ == collection))
    assertSame(collection, arrayList.mostGeneralDeclaringType(size))
  }
}
