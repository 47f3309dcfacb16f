package com.kk.bean;

/**
 * A child of the user: the same record as the child bound to a lamp. It travels in Intents
 * and Bundles.
 */
public class Children extends PersonLamp.Content.Lamps.Child {
}
