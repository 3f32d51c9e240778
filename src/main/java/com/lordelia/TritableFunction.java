/*
 * Empty class; its only member is a no-argument constructor that does nothing.
 */
package com.lordelia;

public class TritableFunction {

    public TritableFunction(){

    }
}
