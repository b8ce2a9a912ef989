/*
 * Wraps a single attachment path string in an immutable data class.
 */
package com.valvabex.shenyang.rjbarter.net.jsonbean

data class AttachInfo(val attach_path: String)
