/*
 * Stand-in for lite-http's HttpParamModel: a request model whose fields (the non-static ones
 * of its class and superclasses, null ones left out) become the request's query parameters.
 */
package com.litesuits.http.request.param;

public interface HttpParamModel {
}
