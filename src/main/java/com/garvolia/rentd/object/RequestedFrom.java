package com.garvolia.rentd.object;

/**
 * The user on the other end of a connection request: the Customer shape.
 */
public class RequestedFrom extends Customer {
}
