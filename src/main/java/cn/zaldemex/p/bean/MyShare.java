/*
 * Serializable type with nothing declared inside, so its instances hold no data.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class MyShare implements Serializable {
}
