/*
 * Runs `TestApp.main` with Scala Console output captured and checks the printed layout. It expects
 * a header, a superclass line, then a Methods section before an InheritedMethods section, and two
 * numeric count lines at the end.
 */
package javamodel.util

import java.io.ByteArrayOutputStream

import org.junit.Assert._
import org.junit.Test

class TestAppTest {

  @Test def printsTheModelOfBufferedOutputStreamAndItsMethodCounts(): Unit = {
    val out = new ByteArrayOutputStream()
    // `Console.withOut` redirects only Scala Console printing, and only for the duration of this
    // block.
    Console.withOut(out) { TestApp.main(Array()) }
    val lines = out.toString.split("\n").toList

    assertEquals("CLASS java.io.BufferedOutputStream", lines(0))
    assertEquals("  SuperClass: java.io.FilterOutputStream", lines(1))
    val methods = lines.indexOf("  Methods:")
    val inherited = lines.indexOf("  InheritedMethods:")
    assertTrue(methods > 1 && inherited > methods)
    assertTrue(lines.slice(methods, inherited).contains("    <init>(java.io.OutputStream)"))
    assertTrue(lines.drop(inherited).contains("    hashCode()"))

    // The last two lines must parse as integers, the public count and then the total, or `toInt`
    // throws NumberFormatException; the total must match `allMethods.size`.
    val publicCount = lines(lines.size - 2).toInt
    val total = lines.last.toInt
    assertEquals(TypeResolver.resolve("java.io.BufferedOutputStream").allMethods.size, total)
    assertTrue(publicCount > 0 && publicCount < total)
  }
}
