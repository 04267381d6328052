/*
 * Declares an empty serializable type with no fields or methods of its own.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class SearchUserPartBean implements Serializable {
}
