// Stand-in for Firebase components' Component: the type it provides and the factory that builds it.
package com.google.firebase.components;

public final class Component {
    public final Class type;
    public final ComponentFactory factory;

    public Component(Class type, ComponentFactory factory) {
        this.type = type;
        this.factory = factory;
    }
}
