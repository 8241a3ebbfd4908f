package com.garvolia.rentd.object;

/**
 * A mutual friend: the Customer shape.
 */
public class MyFriends extends Customer {
}
