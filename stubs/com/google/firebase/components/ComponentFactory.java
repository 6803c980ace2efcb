// Stand-in for Firebase components' ComponentFactory: only the members this project calls.
package com.google.firebase.components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
