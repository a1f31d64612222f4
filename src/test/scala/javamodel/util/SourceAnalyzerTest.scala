/*
 * JUnit checks on `SourceAnalyzer` choosing supertypes that declare every method in a role set,
 * here ArrayList's add(Object). The mutable `Set` import makes both the role set and the expected
 * set at the end mutable. Scala set equality compares contents, so these compare correctly with
 * the result.
 */
package javamodel.util

import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConversions._
import scala.collection.mutable.Set

class SourceAnalyzerTest {

  private val arrayList = TypeResolver.resolve("java.util.ArrayList")
  /**
   * The erased signature add(java.lang.Object) identifies ArrayList's own add method model.
   */
  private val roleMethods = Set(arrayList.methods.find(_.signature == "add(java.lang.Object)").get)

  @Test def bestFittingTypeIsTheSmallestPublicSupertypeWithAllRoleMethods(): Unit = {
    assertEquals("java.util.Collection", SourceAnalyzer.bestFittingType(roleMethods, arrayList).qualName)
    val string = TypeResolver.resolve("java.lang.String")
    // String has no add method, so no supertype fits, and the input type itself is expected back
    // as the same instance.
    assertSame(string, SourceAnalyzer.bestFittingType(roleMethods, string))
  }

  @Test def allFittingSuperTypesKeepsThoseWithAllRoleMethods(): Unit = {
    // ArrayList itself is included, and Iterable and Object are left out because they lack add.
    val names = SourceAnalyzer.allFittingSuperTypes(roleMethods, arrayList).map(_.qualName)
    assertEquals(Set("java.util.ArrayList", "java.util.List", "java.util.Collection", "java.util.AbstractList",
      "java.util.AbstractCollection"), names)
  }

  @Test def isInterfaceTellsInterfacesFromClasses(): Unit = {
    assertTrue(SourceAnalyzer.isInterface("java.util.List"))
    assertFalse(SourceAnalyzer.isInterface("java.util.ArrayList"))
  }
}
