package javamodel.util

import javamodel.staticc._
import javamodel.util.Types._
import scala.collection.mutable.HashMap

object TypeResolver extends HashMap[TypeName, Type] {

    val bcReader = new ByteCodeReader()

    //calls the loader if the type is not found in the registry
    def resolve(qualName: TypeName) : Type = {
        assert(qualName != null && !qualName.isEmpty())
        
        // "null" maps to NullType without consulting the registry or the reader.
        if (qualName == "null")
            return NullType
        
        get(qualName) match {
            case Some(x) => return x
            case None => ()
        }
        
        // Registered only after a successful load, so a throwing load leaves nothing cached.
        val t = bcReader.resolve(qualName)
        put(qualName, t)
        t
    }

    //e.g. from 'foo.Bar.m(int, java.util.List)' extract 'foo.Bar'
    def extractTypeName(methSign: String): TypeName = {
        val woParams = methSign.slice(0, methSign.indexOf('('))
        val lastDot = woParams.lastIndexOf('.')
        val rawTypeName = woParams.take(lastDot)

        canonizeTypeName(rawTypeName)
    }

    //e.g. from 'foo.Bar.m(int, java.util.List)' extract 'm'
    def extractMethodName(methSign: String): MethodName = {
        val woParams = methSign.slice(0, methSign.indexOf('('))
        val lastDot = woParams.lastIndexOf('.')
        woParams.drop(lastDot + 1)
    }

    //e.g. from 'foo.Bar.m(int, java.util.List)' extract the boxed parameter types of 'int, java.util.List'
    def extractParamTypes(methSign: String): java.util.ArrayList[String] = {

        val params0 = methSign.drop(methSign.indexOf('(') + 1)
        // Drops the closing ')', assuming the signature ends with it.
        val params = params0.take(params0.size - 1)

        val list = new java.util.ArrayList[TypeName]()
        // "()" splits into one empty string, which is skipped, so a method without parameters
        // gives an empty list.
        for (p <- params.split(',').map(_.trim) if p != "") {
            list.add(ByteCodeReader.box(p))
        }
        list
    }

    private def canonizeTypeName(old: String): TypeName = {
        // Resolving also loads and caches the type.
        resolve(ByteCodeReader.box(old)).qualName
    }

}
