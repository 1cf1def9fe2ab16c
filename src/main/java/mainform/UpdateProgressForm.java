/*
 * Shows a progress dialog while a background thread refreshes a ResultData and loads the results
 * of its group areas that are not up to date. setUp must supply the result and the communication
 * layer before the dialog is shown. The first window activation starts UploadThread, which reads
 * both back through the UpdatePerformer methods getData and getCommLayer. The thread advances the
 * progress bar once per loaded group and checks a volatile cancel flag, set by the Cancel button
 * or by closing the window, before each load. It reports back through analysisFinished, which
 * disposes the dialog on the event thread.
 */
package mainform;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Progress dialog for loading stale group results. Loading starts when the window is first
 * activated, and the worker closes the dialog through analysisFinished.
 */
public class UpdateProgressForm extends JDialog implements UpdatePerformer {

    private static Logger logger = Logger.getLogger(UploadThread.class);
    
    private UploadThread thread = null;
    private ResultData result = null;
    private CommLayerInterface commLayer = null;
    /**
     * Set from the worker's report in analysisFinished, and also set directly when the window is
     * closed.
     */
    private boolean Canceled = false;

    public UpdateProgressForm(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
    
    public void setUp(ResultData data, CommLayerInterface comm) {
        result = data;
        commLayer = comm;
    }
    
    public CommLayerInterface getCommLayer() {
        return commLayer;
    }
    
    public ResultData getData() {
        return result;
    }
    
    /**
     * Called from the worker thread. It records whether loading was cancelled, then hides and
     * disposes the dialog on the event thread.
     */
    public void analysisFinished(boolean canceled) {
        Canceled = canceled;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setVisible(false); dispose();
            }
        });
    }
    
    public boolean wasCanceled() {
        return Canceled;
    }
    
    private class UploadThread extends Thread {
        
        private UpdatePerformer performer;
        private ResultData result = null;
        private CommLayerInterface commLayer = null;
        private JProgressBar progressBar = null;
        /**
         * volatile, so that a cancel() made on the event thread is seen by the loop in run().
         */
        private volatile boolean Canceled = false;
        
        public UploadThread(UpdatePerformer perf, JProgressBar bar) {
            performer = perf;
            result = perf.getData();
            commLayer = perf.getCommLayer();
            progressBar = bar;
        }
        
        boolean wasCanceled() {
            return Canceled;
        }
        
        void cancel() {
            Canceled = true;
        }
        
        public void run() {
            // The bar starts at 0 of 100 while update runs. It is later rescaled to the number of
            // groups, or set to 100 if there is nothing to load.
            progressBar.setMaximum(100);
            progressBar.setValue(0);
            // update runs before the scan, so the areas and their up-to-date state are read after
            // it.
            result.update(commLayer);
            Vector groups = new Vector();
            // collect group areas that are not up to date
            for (int i=0;i<result.getAreaCount();i++) {
                if (result.getArea(i) instanceof GroupResult) {
                    if (!result.getArea(i).isUpToDate())
                        groups.add(result.getArea(i));
                }
            }//for i
            // With no stale groups, the thread finishes as not cancelled without loading anything.
            if (groups.size()==0) {
                progressBar.setValue(100);
                performer.analysisFinished(false);
                return;
            }
            // Example: three stale groups give a maximum of 3, and each load adds 1, so the bar is
            // full after the third load.
            progressBar.setMaximum(groups.size());
            GroupResult[] areas = new GroupResult[groups.size()];
            for (int i=0;i<groups.size();i++) {
                areas[i] = (GroupResult)groups.get(i);
            }
            try {
                for (int i=0;i<areas.length;i++) {
                    // Cancel is checked only before each load, so a load already running completes
                    // first; on cancel, the updateAll pass below is skipped.
                    if (Canceled) {
                        performer.analysisFinished(true); return;
                    }
                    commLayer.loadGroupResults(areas[i]);
                    progressBar.setValue(progressBar.getValue()+1);
                }
            }catch(CommLayerException e) {
                logger.error(e);
                Utilities.reportError(e);
            }
            // Every group area is refreshed here, not only the ones loaded above.
            for (int i=0;i<result.getAreaCount();i++) {
                if (result.getArea(i) instanceof GroupResult) {
                    ((GroupResult)result.getArea(i)).updateAll(commLayer);
                }
            }
            performer.analysisFinished(false);
        }
        
    }
    
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        m_ProgressBar = new JProgressBar();
        jPanel1 = new JPanel();
        m_CancelButton = new JButton();

        // Three equal rows, holding the message, the progress bar and the Cancel button.
        getContentPane().setLayout(new GridLayout(3, 1));

        setTitle("Please Wait...");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        jPanel2.setLayout(new BorderLayout());

        jPanel2.setPreferredSize(new Dimension(250, 16));
        jLabel1.setText(Translator.translate("UpdateProgressFormMessage"));
        jPanel2.add(jLabel1, BorderLayout.WEST);

        getContentPane().add(jPanel2);

        m_ProgressBar.setMinimumSize(new java.awt.Dimension(200, 12));
        getContentPane().add(m_ProgressBar);

        m_CancelButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/cancel.png")));
        m_CancelButton.setText(Translator.translate("DialogCancelButton"));
        m_CancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_CancelButtonActionPerformed(evt);
            }
        });

        jPanel1.add(m_CancelButton);

        getContentPane().add(jPanel1);

        pack();
    }//GEN-END:initComponents

    /**
     * windowActivated fires whenever the dialog regains focus; only the first activation starts
     * the UploadThread.
     */
    private void formWindowActivated(WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
        if (thread != null)
            return;
        thread = new UploadThread(this,m_ProgressBar);
        thread.start();
    }//GEN-LAST:event_formWindowActivated

    private void m_CancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_CancelButtonActionPerformed
        // The thread is created on the first activation, and cancel() only sets the flag that the
        // loop reads before each group load.
        thread.cancel();
    }//GEN-LAST:event_m_CancelButtonActionPerformed

    /** Closes the dialog, cancelling the loading as the Cancel button does. */
    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        if (thread != null)
            thread.cancel();
        // Records the cancellation at once, without waiting for the worker to report through
        // analysisFinished.
        Canceled = true;
        setVisible(false); dispose();
    }//GEN-LAST:event_closeDialog
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton m_CancelButton;
    private JProgressBar m_ProgressBar;
    // End of variables declaration//GEN-END:variables
    
}
