/*
 * JUnit checks on `TypeResolver` and `ByteCodeReader`: building class and interface models,
 * returning identical cached instances, the special NullType and UnknownType results, optional
 * boxing of primitive parameters, and splitting signature strings into type, method and parameter
 * parts.
 */
package javamodel.util

import javamodel.staticc._
import javamodel.staticc.Modifier._

import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConversions._

class TypeResolverTest {

  private def method(t: Type, signature: String) = t.methods.find(_.signature == signature).get

  @Test def resolvesClassesAndInterfacesByNameAndCachesThem(): Unit = {
    // The cast throws ClassCastException if resolve returns anything other than a `Clss`.
    val stream = TypeResolver.resolve("java.io.BufferedOutputStream").asInstanceOf[Clss]
    assertEquals(Some("java.io.FilterOutputStream"), stream.superClsOpt)
    assertFalse(stream.isInterface)
    assertEquals(PUBLIC, method(stream, "write(int)").visibility)
    assertEquals(PRIVATE, method(stream, "flushBuffer()").visibility)
    val constructor = method(stream, "<init>(java.io.OutputStream)")
    assertEquals(PUBLIC, constructor.visibility)
    // A constructor's `retType` is the qualified name of its declaring type.
    assertEquals("java.io.BufferedOutputStream", constructor.retType)

    val list = TypeResolver.resolve("java.util.ArrayList")
    assertTrue(list.itfs.contains("java.util.List"))
    assertTrue(TypeResolver.resolve("java.util.List").isInstanceOf[Interface])

    // `assertSame` checks identity, so repeated resolves, including through
    // `TypeResolverAccessor`, must return one shared instance.
    assertSame(list, TypeResolver.resolve("java.util.ArrayList"))
    assertSame(list, new TypeResolverAccessor().resolve("java.util.ArrayList"))
    assertSame(NullType, TypeResolver.resolve("null"))
  }

  @Test def countsANameThatNoClassHasAsUnknownType(): Unit = {
    // `nbUnknownTypes` is a shared counter, so the test compares against the value read just
    // before and expects exactly one more.
    val before = ByteCodeReader.nbUnknownTypes
    assertSame(UnknownType, TypeResolver.resolve("no.such.Klass"))
    assertEquals(before + 1, ByteCodeReader.nbUnknownTypes)
  }

  @Test def boxesPrimitivesOnlyWhenAsked(): Unit = {
    val reader = new ByteCodeReader()
    val plain = reader.resolve("java.io.BufferedOutputStream")
    // The same reader returns primitive parameters with the default call and boxed ones when the
    // flag is true, e.g. write(int) becomes write(java.lang.Integer).
    val boxed = reader.resolve("java.io.BufferedOutputStream", true)
    assertTrue(plain.methods.exists(_.signature == "write(int)"))
    assertTrue(boxed.methods.exists(_.signature == "write(java.lang.Integer)"))
    assertFalse(boxed.methods.exists(_.signature == "write(int)"))
  }

  @Test def readsSignatureStrings(): Unit = {
    val stream = TypeResolver.resolve("java.io.BufferedOutputStream")
    val signature = method(stream, "write([B,int,int)").fullSignature
    val accessor = new TypeResolverAccessor()
    assertEquals("java.io.BufferedOutputStream", accessor.extractTypeName(signature))
    assertEquals("write", accessor.extractMethodName(signature))
    // The byte-array descriptor "[B" passes through unchanged, while each int parameter is boxed
    // to java.lang.Integer.
    assertEquals(List("[B", "java.lang.Integer", "java.lang.Integer"), TypeResolver.extractParamTypes(signature).toList)

    // The space after the comma is dropped, and empty parentheses yield no parameters.
    assertEquals(List("java.util.List", "java.lang.Integer"), TypeResolver.extractParamTypes("foo.Bar.m(java.util.List, int)").toList)
    assertTrue(TypeResolver.extractParamTypes("foo.Bar.m()").isEmpty)
  }
}
