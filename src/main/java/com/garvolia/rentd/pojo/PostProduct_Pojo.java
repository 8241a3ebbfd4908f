/*
 * An empty class with no fields or methods, so Gson maps nothing into it.
 */
package com.garvolia.rentd.pojo;

public class PostProduct_Pojo {
}
