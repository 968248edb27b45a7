/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.garralio.sbisms.ModelRequest;

public class Request {
}
