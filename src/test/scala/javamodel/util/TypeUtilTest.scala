/*
 * JUnit checks on `TypeUtil` string helpers: splitting qualified names, unboxing, pairwise
 * comparison of type lists and assignment compatibility with optional boxing.
 */
package javamodel.util

import java.util.Arrays

import org.junit.Assert._
import org.junit.Test

class TypeUtilTest {

  /**
   * Wraps the varargs in a new java.util.ArrayList because the list-taking helpers are tested with
   * Java lists.
   */
  private def list(names: String*) = new java.util.ArrayList[String](Arrays.asList(names: _*))

  @Test def splitsQualifiedNames(): Unit = {
    assertEquals("java.util", TypeUtil.packageOfType("java.util.List"))
    // A name with no dot has an empty package, and `nonQualType` returns it unchanged.
    assertEquals("", TypeUtil.packageOfType("List"))
    assertEquals("List", TypeUtil.nonQualType("java.util.List"))
    assertEquals("List", TypeUtil.nonQualType("List"))
  }

  @Test def unboxesOnlyBoxedTypes(): Unit = {
    assertEquals("int", TypeUtil.unbox("java.lang.Integer"))
    assertEquals("java.lang.String", TypeUtil.unbox("java.lang.String"))
  }

  @Test def sameTypesComparesPairwise(): Unit = {
    val primitive = list("int", "java.lang.String")
    val boxed = list("java.lang.Integer", "java.lang.String")
    // With the flag true, int matches java.lang.Integer; with it false, names must match exactly;
    // lists of different length never match.
    assertTrue(TypeUtil.sameTypes(primitive, boxed, true))
    assertFalse(TypeUtil.sameTypes(primitive, boxed, false))
    assertFalse(TypeUtil.sameTypes(primitive, list("int"), true))
  }

  @Test def compatibleByEqualityBoxingOrSubtyping(): Unit = {
    assertTrue(TypeUtil.compatible("java.util.List", "java.util.List", false))
    assertTrue(TypeUtil.compatible("java.lang.Integer", "int", true))
    // True when the first type is a supertype of the second; String and Integer stay incompatible
    // even with boxing allowed.
    assertTrue(TypeUtil.compatible("java.util.Collection", "java.util.ArrayList", false))
    assertFalse(TypeUtil.compatible("java.lang.String", "java.lang.Integer", true))
  }
}
