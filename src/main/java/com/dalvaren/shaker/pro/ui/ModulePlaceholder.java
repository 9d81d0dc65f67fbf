/*
 * Empty package-private class with only a no-argument constructor and no state.
 */
package com.dalvaren.shaker.pro.ui;

class ModulePlaceholder {

    ModulePlaceholder(){}
}
