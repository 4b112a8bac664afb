// Stand-in for the app's backend server: the handler of one path (or path prefix).
package com.zendetro.stub.backend;

public interface Route {
    Reply handle(Request request) throws Exception;
}
