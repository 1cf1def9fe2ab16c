/*
 * Presents a ResultData as a read-only two-column Swing table of property names and values. The
 * rows begin with the seven fixed summary properties in PropertyNames, followed by one row for
 * each public parameter name that the result's parameters return. Names pass through Translator,
 * and values are read from ResultData on every call. With no result set the table has no rows and
 * every cell is null. setResult swaps the result and fires a full data-changed event so that views
 * read all rows again.
 */
package mainform;

import javax.swing.table.AbstractTableModel;

public class SummaryPropertyTableModel extends AbstractTableModel {

    //column names
    private static final String C_PROPERTY = "SummaryTablePropertyColumn";
    private static final String C_VALUE = "SummaryTableValueColumn";
    
    //row names
    private static final String P_MODEL = "SummaryTableModelRow";
    private static final String P_MODULE = "SummaryTableModuleRow";
    private static final String P_TOTAL_AREAS = "SummaryTableTotalAreasRow";
    private static final String P_CALCULATION_TIME = "SummaryTableTimeRow";
    private static final String P_CALCULATION_DATE = "SummaryTableDateRow";
    private static final String P_USER_NAME = "SummaryTableUserName";
    private static final String P_CALIPER_VERSION = "SummaryTableCaliperVersion";
    
    private ResultData Result;
    /**
     * Order matters here: getPropertyValue maps indices 0 to 6 in this same order, so any entry
     * added or moved here must be matched in its switch.
     */
    private String PropertyNames[] = new String[] {P_MODEL,     //0
                                                   P_MODULE,    //1
                                                   P_TOTAL_AREAS,
                                                   P_CALCULATION_TIME,
                                                   P_CALCULATION_DATE,
                                                   P_USER_NAME,
                                                   P_CALIPER_VERSION};
    
    public SummaryPropertyTableModel(ResultData result) {
        super();
        Result = result;
    }
    
    public int getColumnCount() {
        return 2;
    }
    
    public int getRowCount() {
        if (Result == null) return 0;
        // Example: the seven fixed rows plus three public parameters give ten rows, and rows 7 to
        // 9 address parameters 0 to 2.
        return PropertyNames.length+Result.getParams().getPublicParameterNames().length;
    }
    
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (Result == null) return null;
        switch(columnIndex) {
            case 0:
                return getPropertyName(rowIndex);
            case 1:
                return getPropertyValue(rowIndex);
        }
        return null;
    }
    
    public boolean isCellEditable(int row, int col) {
        return false;
    }
    
    public String getColumnName(int column) {
        switch(column) {
            case 0:
                return Translator.translate(C_PROPERTY);
            case 1:
                return Translator.translate(C_VALUE);
        }
        return null;
    }
    
    public void setResult(ResultData result) {
        Result = result;
        this.fireTableDataChanged();
    }
    
    private String getPropertyName(int index) {
        if (index < PropertyNames.length) {
            return Translator.translate(PropertyNames[index]);
        } else {
            // Rows past the fixed ones are offset by PropertyNames.length, so row 7 reads public
            // parameter 0, and the parameter name itself is used as the translation key.
            return Translator.translate(
                        Result.getParams().getPublicParameterNames()[index-PropertyNames.length]);
        }
    }
    
    private Object getPropertyValue(int index) {
        if (index < PropertyNames.length) {
            switch(index) {
                case 0:  return Result.getOwner().getOwner();
                case 1:  return Translator.translate(Result.getModuleName());
                // The area count is boxed, so the cell holds an Integer object.
                case 2:  return new Integer(Result.getAreaCount());
                case 3:  return Result.getTime();
                case 4:  return Result.getAnalysisDate();
                case 5:  return Result.getUserName();
                case 6:  return Result.getCaliperVersion();
                default: return "$TODO$";
            }
        } else {
            // A failed parameter lookup shows "$ERROR$" in the cell, and no exception from it
            // reaches the table view.
            try {
                return Result.getParameterByName(
                                Result.getParams().getPublicParameterNames()[index-PropertyNames.length]);
            }catch(Exception e) {
                return "$ERROR$";
            }
        }
    }


}
