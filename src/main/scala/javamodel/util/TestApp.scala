/*
 * Resolves a library class by name, prints it, then prints its public and total method counts.
 */
package javamodel.util

import scala.collection.JavaConversions._
import javamodel.staticc.Modifier

object TestApp {
  def main(args : Array[String]) {

    val c = TypeResolver.resolve ("java.io.BufferedOutputStream")
    c.print
    println(c.allMethods.filter(m => m.visibility == Modifier.PUBLIC).toList.size)
    println(c.allMethods.size)
  }
}
