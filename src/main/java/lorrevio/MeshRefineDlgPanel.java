/*
 * Swing panel with a single mesh-size text field inside a translated, titled border. setParameters
 * takes a set of parameter objects, finds the smallest readable "MeshSize" among them and shows
 * half of it. extractParameters turns the edited text back into a number on a copy of
 * ActualParams. ActualParams is package-visible and is not assigned in this class, so it must be
 * set before extractParameters is called.
 */
package lorrevio;

import mainform.Translator;

import module.IAnalysisParameters;
import module.ICommonParameters;
import module.IPartialParamsDlgPanel;

public class MeshRefineDlgPanel extends javax.swing.JPanel implements IPartialParamsDlgPanel {

    /**
     * Template for extractParameters: a copy of it is returned, so this object itself is never
     * changed.
     */
    CMeshSizeAnalysisParams ActualParams;
    /**
     * Smallest mesh size found by the last setParameters call, or Double.MAX_VALUE if no input had
     * a readable value.
     */
    double MeshSize;
    public MeshRefineDlgPanel() {
        initComponents();
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        MeshSizePanel = new javax.swing.JPanel();
        MeshSizeLabel = new javax.swing.JLabel();
        MeshSizeEdit = new javax.swing.JTextField();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4), javax.swing.BorderFactory.createTitledBorder(Translator.translate("RefineFormRefineParametersLabel"))));
        jPanel1.setLayout(new java.awt.BorderLayout());

        MeshSizePanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        MeshSizePanel.setLayout(new java.awt.GridLayout(1, 2));

        MeshSizeLabel.setText(Translator.translate("RefineFormMeshSize"));
        MeshSizePanel.add(MeshSizeLabel);

        MeshSizeEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        MeshSizeEdit.setText("jTextField1");
        MeshSizePanel.add(MeshSizeEdit);

        jPanel1.add(MeshSizePanel, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);

    }
    /**
     * Double.parseDouble throws NumberFormatException on non-numeric text, such as the
     * "jTextField1" placeholder that remains if setParameters was never called.
     */
    public IAnalysisParameters extractParameters() {
        CMeshSizeAnalysisParams result = (CMeshSizeAnalysisParams)ActualParams.createCopy();
        result.setMeshSize(Double.parseDouble(MeshSizeEdit.getText()));
        return result;
    }
    public void setParameters(ICommonParameters[] params) {
        int cnt = params.length;
        // Starting at MAX_VALUE lets the first readable value win the minimum; an empty array, or
        // one with no readable values, leaves MAX_VALUE in place.
        MeshSize = Double.MAX_VALUE;
        for (int i = 0; i < cnt; i++) {
            try {
                // Running minimum. A parameter set without a readable "MeshSize" is skipped by
                // the empty catch.
                MeshSize = Math.min(MeshSize,
                    Double.parseDouble(params[i].getValueByName(
                            "MeshSize")
                       ));
            }
            catch (Throwable t) {
            }
        }
        // Example: mesh sizes 4.0 and 2.5 give a minimum of 2.5, so the field shows "1.25"; with
        // nothing readable it shows Double.MAX_VALUE / 2.
        MeshSizeEdit.setText(Double.toString(MeshSize / 2));
    }
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel MeshSizeLabel;
    private javax.swing.JTextField MeshSizeEdit;
    private javax.swing.JPanel MeshSizePanel;
}
