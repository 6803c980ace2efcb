// Stand-in for Firebase components' ComponentContainer: only the members this project calls.
package com.google.firebase.components;

public interface ComponentContainer {
    Object get(Class type);
}
