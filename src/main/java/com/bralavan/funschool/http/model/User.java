/*
 * Read from a reply's user object by Gson in CommonResponseAdapter; nickname stays empty when that
 * key is absent.
 */
package com.bralavan.funschool.http.model;

/**
 * The user a reply was answered for.
 */
public class User {
    public int id;
    public String nickname = "";
}
