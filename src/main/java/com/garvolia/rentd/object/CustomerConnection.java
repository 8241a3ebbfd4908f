package com.garvolia.rentd.object;

/**
 * The user of a connection: the Customer shape.
 */
public class CustomerConnection extends Customer {
}
