package com.quarinex.kibana;

/**
 * The collector's answer to a trace or metric post. TraceReporter sends and forgets: it reads
 * nothing from it, and a failed post is replaced by an empty one.
 */
public class TraceResponse {
}
