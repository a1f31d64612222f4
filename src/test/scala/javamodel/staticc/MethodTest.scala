/*
 * JUnit checks on method models built by `TypeResolver.resolve` from JDK classes, covering
 * signature formatting, constructor detection, `superTypeOf` and visibility-based
 * `accessibleFrom`. Each test looks a method up by its exact signature and asserts on that one
 * model.
 */
package javamodel.staticc

import javamodel.util.TypeResolver

import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConversions._

class MethodTest {

  /**
   * `.get` throws NoSuchElementException when no method has exactly this signature, so a mistyped
   * signature fails the test before any assertion runs.
   */
  private def method(typeName: String, signature: String) =
    TypeResolver.resolve(typeName).methods.find(_.signature == signature).get

  private def context(typeName: String) = TypeResolver.resolve(typeName)

  @Test def writesSignatures(): Unit = {
    val constructor = method("java.io.BufferedOutputStream", "<init>(java.io.OutputStream)")
    // `fullSignature` prefixes the qualified declaring type, while `shortString` drops packages
    // from parameters, so java.io.OutputStream shows as OutputStream.
    assertEquals("java.io.BufferedOutputStream.<init>(java.io.OutputStream)", constructor.fullSignature)
    assertEquals("<init>(OutputStream)", constructor.shortString)
    assertTrue(constructor.isConstructor)
    assertFalse(method("java.io.BufferedOutputStream", "write(int)").isConstructor)
  }

  @Test def superTypeOfComparesParametersPairwise(): Unit = {
    val appendString = method("java.lang.StringBuilder", "append(java.lang.String)")
    val appendObject = method("java.lang.StringBuilder", "append(java.lang.Object)")
    // The receiver whose parameter (String) lies below the argument's parameter (Object) gives
    // true, and the reverse gives false; indexOf has the same parameter types but a different name
    // and still gives false.
    assertTrue(appendString.superTypeOf(appendObject))
    assertFalse(appendObject.superTypeOf(appendString))
    assertFalse(appendString.superTypeOf(method("java.lang.StringBuilder", "indexOf(java.lang.String)")))
  }

  @Test def accessibleFromFollowsVisibility(): Unit = {
    val public = method("java.io.BufferedOutputStream", "write(int)")
    assertTrue(public.accessibleFrom(context("java.util.ArrayList")))
    // A NullType context is refused even for a public method.
    assertFalse(public.accessibleFrom(NullType))

    val protectedFind = method("java.lang.ClassLoader", "findClass(java.lang.String)")
    assertEquals(Modifier.PROTECTED, protectedFind.visibility)
    // Protected access is expected from the same package (java.lang) and from a subclass in
    // another package, but not from an unrelated class in another package.
    assertTrue(protectedFind.accessibleFrom(context("java.lang.String")))
    assertTrue(protectedFind.accessibleFrom(context("java.security.SecureClassLoader")))
    assertFalse(protectedFind.accessibleFrom(context("java.util.ArrayList")))

    val privateFlush = method("java.io.BufferedOutputStream", "flushBuffer()")
    // Private access is expected only from the declaring type, not even from its superclass.
    assertTrue(privateFlush.accessibleFrom(context("java.io.BufferedOutputStream")))
    assertFalse(privateFlush.accessibleFrom(context("java.io.FilterOutputStream")))

    val packageElement = method("java.util.ArrayList", "elementData(int)")
    assertEquals(Modifier.DEFAULT, packageElement.visibility)
    // Package-default access follows the package: java.util.HashMap is allowed and
    // java.lang.String is not.
    assertTrue(packageElement.accessibleFrom(context("java.util.HashMap")))
    assertFalse(packageElement.accessibleFrom(context("java.lang.String")))
  }
}
