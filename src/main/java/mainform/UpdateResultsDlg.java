package mainform;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Modal dialog shown while all results update. It closes itself once the update finishes.
 */
public class UpdateResultsDlg extends JDialog {

   private static Logger logger = Logger.getLogger(UpdateResultsDlg.class);

   private CommLayerInterface m_CommLayer;
   private ResultData m_ResultData;
   /**
    * Holds this dialog so the anonymous worker can close it.
    */
   private UpdateResultsDlg m_Owner;
   /**
    * Set by the first activation, so that a later one starts no second update.
    */
   private boolean m_Started = false;
   
   public UpdateResultsDlg(CommLayerInterface comm_layer, ResultData data) {
      // The fields are set after initComponents. The listeners only use them once the dialog is
      // shown.
      initComponents();
      m_CommLayer = comm_layer;
      m_ResultData = data;
      m_Owner = this;
   }

   private void initComponents() {//GEN-BEGIN:initComponents
      jPanel1 = new JPanel();
      jLabel1 = new JLabel();

      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle(Translator.translate("UploadResultsWindowTitle"));
      // Being modal, setVisible(true) blocks the caller until the worker disposes the dialog.
      setModal(true);
      addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent evt) {
               formWindowActivated(evt);
            }
            public void windowOpened(WindowEvent evt) {
               formWindowOpened(evt);
            }
         });

      jPanel1.setLayout(new BorderLayout());

      jPanel1.setBorder(new EmptyBorder(new Insets(8, 8, 8, 8)));
      jLabel1.setText(Translator.translate("UploadResultsUploadingLabel"));
      jPanel1.add(jLabel1, BorderLayout.CENTER);

      getContentPane().add(jPanel1, BorderLayout.CENTER);

      pack();
   }//GEN-END:initComponents

    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
    }//GEN-LAST:event_formWindowOpened

    private void formWindowActivated(WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
       // update the results in a worker thread, then close the dialog
       if (m_Started)
          return;
       m_Started = true;
       AbstractSwingWorker worker = new AbstractSwingWorker() {

          public Object construct() {
             logger.debug("running worker thread");
             // updateAll runs on the worker thread, off the event thread. The dialog is then
             // hidden and disposed on the event thread.
             m_ResultData.updateAll(m_CommLayer);
             logger.debug("closing dialog");
             SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                   m_Owner.setVisible(false); m_Owner.dispose();
                }
             });
             return null;
          }

       };
       logger.debug("starting worker thread form window activated");
       worker.start();
    }//GEN-LAST:event_formWindowActivated
   
   
   // Variables declaration - do not modify
   private JLabel jLabel1;
   private JPanel jPanel1;
   // End of variables declaration
   
}
