import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class Browser extends JApplet {

    // Följande rad ska ändras
    public static String START_PAGE = "http://www.dn.se";

    public JTextField textField = null;
    public JEditorPane editorPane = null;
    public JButton prev = null;
    public JButton next = null;
    

    // Spara besökta sidor
    public String[] nav;

    // Peka på aktuell position i navigatorn
    public int pointer;

    // Hjälpvariabel
    public int size;


    // Applet-konstruktor
    @Override
    public void init() {

        try {
            // Initiera
            nav=new String[100];
            pointer=0;
            // The start page takes nav[0], so one entry exists.
            size=1;

            // Startsida från värden om den ges
            if (getParameter("START_PAGE") != null) START_PAGE = getParameter("START_PAGE");

            // Skapa swing-komponenter
            editorPane = new JEditorPane();

            // Lyssnare på editorPane
            editorPane.addHyperlinkListener(new LinkListener());


            // Lyssnare på textField
            textField = new JTextField(START_PAGE, 60);
            textField.addKeyListener(new ReturnListener());


            // PrevButton
            prev = new JButton("<");
            prev.setEnabled(false); // Inaktiv vid start
            prev.addActionListener(new PrevListener());


            // NextButton
            next = new JButton(">");
            next.setEnabled(false); // Endast aktiv efter "Prev"
            next.addActionListener(new NextListener());


            // JEditorPane
            editorPane.setEditable(false); // Ej editerbar


            // Knapp- och adressfält i panel
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
            panel.add(prev);
            panel.add(next);
            panel.add(textField);

            // Panel i norra delen, övriga fönstret i centrum
            // OBS! JScrollPane implementerar en scrollbar
            getContentPane().add(panel, BorderLayout.NORTH);
            getContentPane().add(new JScrollPane(editorPane), BorderLayout.CENTER);

            // Ladda startsidan när fönstret finns
            editorPane.setPage(START_PAGE);

            // Lagra URL
            nav[pointer] = editorPane.getPage().toString();

        } catch (Exception e) {
            editorPane.setText(e.toString());
        }
    }


    // Prev-knappen
    class PrevListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {

            // Keeps pointer from going below the first entry.
            if(pointer>0) {
                pointer--;
                try {
                    editorPane.setPage(nav[pointer]);
                    textField.setText(nav[pointer]);
                } catch (IOException ex) {
                    editorPane.setText(ex.toString());
                }
            }

            // Disabla "Prev", emedan vid "första" URL
            if(pointer==0) prev.setEnabled(false);

            // Aktivera "Next" om sida finns
            if(pointer+2==size) next.setEnabled(true);

        }
    }


    // Next-knappen
    class NextListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {

            // Disabla "Next" om sista sidan nås, testas före pointer++
            if(pointer+2==size) next.setEnabled(false);

            // Aktivera "Prev"
            if(pointer==0) prev.setEnabled(true);

            pointer++;
            try {
                editorPane.setPage(nav[pointer]);
                textField.setText(nav[pointer]);
            } catch (IOException ex) {
                editorPane.setText(ex.toString());
            }
        }
    }


    // Retur-tangenten trycks i textField
    class ReturnListener implements KeyListener {
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {

                try {
                    editorPane.setPage(textField.getText());
                } catch (IOException ex) {
                    editorPane.setText(ex.toString());
                }

                // The typed text is stored even if loading failed, since the catch does not
                // return.
                pointer++;
                size++;
                nav[pointer]=textField.getText();

                // Prev nu aktiv eftersom minst två ex. nu finns
                if(pointer==1) prev.setEnabled(true);

                // Behöver inte testa eller åstadkomma om "nästa" finns
                // Om "nästa" inte finns görs inget
                // Om "nästa" finns tas "nästa" bort
                // d.v.s. "nästa" disablas, size & navigator justeras
                // Enkelt, men kan vara lite farligt pga. ofullständigt minne
                if(pointer+1<size) {
                    // Going to a new page from a point back in the history drops the forward
                    // entries. Example: A, B, C (size 3), back twice to pointer 0, enter D:
                    // pointer 1, size 4, then size becomes 2, so the history is A, D.
                    size=pointer+1;
                    next.setEnabled(false);
                }
            }
        }
        /**
         * Empty because only keyPressed is needed, but KeyListener requires all three methods.
         */
        public void keyReleased(KeyEvent e) { }
        public void keyTyped(KeyEvent e) { }
    }


    // URL klickas i editorPane
    class LinkListener implements HyperlinkListener {
        public void hyperlinkUpdate(HyperlinkEvent e) {
            // Only clicks count, not the hover events entering and leaving a link.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

                // Ankare på samma sida skrollas, annars laddas sidan
                if (e.getURL().getRef()==null || !e.getURL().sameFile(editorPane.getPage())) {
                    try {
                        editorPane.setPage(e.getURL());
                        textField.setText(e.getURL().toString());
                    } catch (IOException ex) {
                        editorPane.setText(ex.toString());
                    }

                    pointer++;
                    size++;
                    nav[pointer] = e.getURL().toString();

                    // Prev nu aktiv eftersom minst två ex. nu finns
                    if (pointer == 1) prev.setEnabled(true);

                    if (pointer + 1 < size) {
                        // Drops the forward entries the same way as for the Return key, so Next
                        // has nothing to go to.
                        size = pointer + 1;
                        next.setEnabled(false);
                    }
                }

                else editorPane.scrollToReference(e.getURL().getRef());
            }
        }
    }
}
