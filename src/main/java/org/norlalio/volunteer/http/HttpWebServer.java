/*
 * Declares an empty class with no fields or methods.
 */
package org.norlalio.volunteer.http;

public class HttpWebServer {
}
