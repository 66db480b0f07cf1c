/*
 * Plain mutable holder of three public string fields.
 */
package com.bralavan.funschool.bean;

public class Speak {
    public String text;
    public String type;
    public String url;
}
