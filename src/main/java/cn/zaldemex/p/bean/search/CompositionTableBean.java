/*
 * Plain data holder for one composition-table entry: four String fields, each read and written
 * only through its own getter and setter with no validation, so any field stays null until set.
 */
package cn.zaldemex.p.bean.search;

public class CompositionTableBean {
    private String table_index;
    private String table_name;
    /**
     * Kept as text, so a caller that needs a number must parse it and handle null or non-numeric
     * content itself.
     */
    private String safety_num;
    private String ingredients;

    public String getTable_index() {
        return table_index;
    }

    public void setTable_index(String table_index) {
        this.table_index = table_index;
    }

    public String getTable_name() {
        return table_name;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    public String getSafety_num() {
        return safety_num;
    }

    public void setSafety_num(String safety_num) {
        this.safety_num = safety_num;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }
}
