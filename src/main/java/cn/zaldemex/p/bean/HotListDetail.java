/*
 * Empty Serializable class that defines no fields, constructors or methods.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class HotListDetail implements Serializable {
}
