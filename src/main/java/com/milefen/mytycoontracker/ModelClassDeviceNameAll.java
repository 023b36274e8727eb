/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.milefen.mytycoontracker;

public class ModelClassDeviceNameAll {
}
