/*
 * Declares an empty serializable type with no fields or methods.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class Shop implements Serializable {
}
