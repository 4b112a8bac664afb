// Stand-in for the app's backend server: one group of paths that registers its routes.
package com.zendetro.stub.backend;

public interface Module {
    void install(StubBackend backend);
}
