/*
 * Replacement for the maker's bundled fastjson: hands on to the served com.alibaba:fastjson.
 */
package bjm.fastjson

open class JSONObject : com.alibaba.fastjson.JSONObject()
