/*
 * Serializable class with no members; its instances hold no state at all.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class Effect implements Serializable {
}
