/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package cn.zaldemex.p.bean.newbean;

public class KeysBean {

}
