/*
 * Builds a modal Swing dialog that edits the public static preference fields of
 * ADLMPreferencesManager, and holds nothing of its own beyond the widgets and two snapshot flags.
 * The constructor builds every widget once. Show(...) copies the current preferences into the
 * widgets through initializeItems and then shows the dialog. OK copies the widgets back into the
 * static fields, and if an ignore option changed it may close the open merge windows, then saves
 * the preferences and reopens in the default mode. Default fills the widgets from a temporary
 * reset of the preferences, and Cancel or Escape only hide the dialog.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;
import com.lanvebex.catjtoolsinfrastructure.catjtiimageservices.CATJTIImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Modal settings dialog with three visible tabs (difference, display, colors) and an OK / Default
 * / Cancel bar. The widgets are only filled from ADLMPreferencesManager by Show(...), or with the
 * default values by Default, and OK is the only path that writes them back.
 */
public class ADLMSettingsDialog extends JDialog {

    // VARIABLES ******************************************
    protected JTabbedPane tabPane;

    /**
     * Holds the five start-mode radio buttons. It is not added to tabPane or the content pane, but
     * initializeItems still selects one of its radio buttons and OK still reads them into
     * startMode.
     */
    protected JPanel startPanel;
    protected JPanel differencePanel;
    protected JPanel displayPanel;
    protected JPanel colorPanel;
    protected JPanel globalPanel;
    private JPanel ButtonBarOkCancel;
    /**
     * Maps tab panels by slot. Only slots 1 to 3 are filled, so the tab at index i of tabPane is
     * ensOnglet[i + 1]; for example, tab 0 (difference) is ensOnglet[1].
     */
    private JPanel[] ensOnglet;

    /**
     * The owner frame, kept as a JFrame. The color choosers use it as their parent, and OK casts
     * it further to ADLMViewAppliFrame to reach the merge windows.
     */
    private JFrame frame;

    // CONSTRUCTEUR ***************************************

    public ADLMSettingsDialog(Frame frame) {
        // The third argument makes the dialog modal, so setVisible(true) in Show blocks the caller
        // until OK, Cancel or Escape hides the dialog again.
        super(frame, CATJTINLS.getText("contentsMerger", "SETTINGS_TITTLE"), true);

        // Precondition: the owner passed in must be a JFrame, or this cast throws
        // ClassCastException before any widget is built.
        this.frame = (JFrame) frame;

        // Instance field initializers such as ongletDimension and compWidth have already run once
        // super(...) returned, so the panel builders below can read them.
        initADLMSettingsDialog();
    }

    // INIT

    private void initADLMSettingsDialog() {
        
        // Taille des boutons comprises dans la ButtonBar
        buttonDimension = new Dimension(ADLMConstantVariables. settingsButtonWidth, ADLMConstantVariables.settingsButtonHeight);
        
        // Taille du panneau de la ButtonBar
        PanelButtonDimension = new Dimension(ADLMConstantVariables.settingsPanelWidth, ADLMConstantVariables.settingsPanelHeight);

        //Creation des contraintes de placement des composants
        c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;

        // Creation des onglets
        tabPane = new JTabbedPane();

        // Parametres d'affichage (Font, size, ...)
        tabPane.setFont(ADLMConstantVariables.getSettingstabbedPaneFont());
        tabPane.setForeground(Color.black);
        tabPane.setSize(ADLMConstantVariables.settingsTabbedPaneWidth, ADLMConstantVariables.settingsTabbedPaneHeight);
        tabPane.setBorder(new EmptyBorder(10, 10, 10, 10));

        // startPanel
        startPanel = new JPanel(new BorderLayout());
        startPanel.setName(CATJTINLS.getText("contentsMerger", "START_SETTINGS_LABEL"));
        // Every tab panel gets the same preferred size, taken from the dialog width and height
        // constants; pack() below sizes the dialog from these preferred sizes.
        startPanel.setPreferredSize(ongletDimension);
        initiateStartPanel();

        // differencePanel
        differencePanel = new JPanel(new BorderLayout());
        differencePanel.setName(CATJTINLS.getText("contentsMerger", "DIFFERENCE_SETTINGS_LABEL"));
        differencePanel.setPreferredSize(ongletDimension);
        initiateDifferencePanel();

        // displayPanel
        displayPanel = new JPanel(new BorderLayout());
        displayPanel.setName(CATJTINLS.getText("contentsMerger", "DISPLAY_SETTINGS_LABEL"));
        displayPanel.setPreferredSize(ongletDimension);
        initiateDisplayPanel();

        // colorPanel
        colorPanel = new JPanel(new BorderLayout());
        colorPanel.setName(CATJTINLS.getText("contentsMerger", "COLOR_SETTINGS_LABEL"));
        colorPanel.setPreferredSize(ongletDimension);
        initiateColorPanel();

        // globalPanel
        globalPanel = new JPanel(new BorderLayout());
        globalPanel.setName(CATJTINLS.getText("contentsMerger", "GLOBAL_SETTINGS_LABEL"));
        globalPanel.setPreferredSize(ongletDimension);
        initiateGlobalPanel();

        // Construit la barre de boutons en bas de l'onglet
        ButtonBarOkCancel = new JPanel();
        // Creates okButton, defaultButton and cancelButton; it must run before setButtonSize,
        // which sets their preferred sizes and would otherwise meet null fields.
        initiateButtonBarOkCancel();

        // ajuste la taille du panneau de ButtonBar
        setButtonSize(buttonDimension);
        ButtonBarOkCancel.setSize(compWidth, 35);

        // Ensemble des onglets inclus dans tabPane
        ensOnglet = new JPanel[4];
        // Slot 0 is skipped on purpose by the indexing below, so the three tabs are added from
        // slots 1, 2 and 3 in that order.
        ensOnglet[1] = differencePanel;
        ensOnglet[2] = displayPanel;
        ensOnglet[3] = colorPanel;

        // Ajoute les onglets à tabPane
        tabPane.addTab(CATJTINLS.getText("contentsMerger", "DIFFERENCE_SETTINGS_LABEL"), ensOnglet[1]);
        tabPane.addTab(CATJTINLS.getText("contentsMerger", "DISPLAY_SETTINGS_LABEL"), ensOnglet[2]);
        tabPane.addTab(CATJTINLS.getText("contentsMerger", "COLOR_SETTINGS_LABEL"), ensOnglet[3]);

        // Chargement de tabPane et de ButtonBarOkCancel ds la JDIalog box
        getContentPane().setLayout(new BorderLayout());
        // The tabs sit in the WEST region and the OK / Default / Cancel bar in SOUTH; the CENTER
        // region stays empty.
        getContentPane().add(tabPane, BorderLayout.WEST);
        getContentPane().add(ButtonBarOkCancel, BorderLayout.SOUTH);

        // Procédures standards
        setResizable(true);
        setSize(ADLMConstantVariables.settingsDialogWidth, ADLMConstantVariables.settingsDialogHeight);
        // The dialog stays hidden after construction; it only appears through Show(...), which
        // loads the preferences into the widgets first.
        setVisible(false);
        
        // pack() replaces the size set just above with the size the layouts prefer, so the
        // centering below uses the packed size.
        pack();
        
        // Centre la Boite de dialogue sur l'écran
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on the screen: with a 1920 x 1080 screen and an 800 x 600 dialog, the
        // location is ((1920 - 800) / 2, (1080 - 600) / 2) = (560, 240).
        Dimension dialogSize = getSize();
        setLocation((screenSize.width - dialogSize.width) / 2,
        (screenSize.height - dialogSize.height) / 2);

        // Gestion du clavier
        addKeyListener(new KeyAdapter(){//KeyAdapter est une classe abstraite
            public void keyPressed(KeyEvent e){
                if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
                    setVisible(false);
                }
            }
        });
    }

    /**
     * Returns the array itself, not a copy, so a caller that changes a slot changes the array this
     * dialog holds.
     */
    protected JPanel[] getEnsOnglet() {
        return ensOnglet;
    }

    // ONGLET DEMMARRAGE **********************************************************************************
    private void initiateStartPanel() {

        // Six rows fit exactly the title label plus the five radio buttons, one per row.
        JPanel panel = new JPanel(new GridLayout(6, 1));
        panel.setBorder(new EmptyBorder(20, 20, 20, 20));

        // The group keeps at most one start mode selected; selecting a button through setSelected
        // in initializeItems clears the other four.
        ButtonGroup group = new ButtonGroup();
		
        // Gestion de la variable (Messages) et titre label
        JLabel label = new JLabel(CATJTINLS.getText("contentsMerger", "startLabel1"));
        label.setFont(ADLMConstantVariables.getTitleFont());
        panel.add(label);

        // 0
        radioButton1 = new JRadioButton(CATJTINLS.getText("contentsMerger", "startModeIntegrateInConflicting"));
        group.add(radioButton1);
        radioButton1.setFont(ADLMConstantVariables.getSettingsFont());
        panel.add(radioButton1);

        // 1
        radioButton2 = new JRadioButton(CATJTINLS.getText("contentsMerger", "startModeIntegrateInCurrent"));
        group.add(radioButton2);
        radioButton2.setFont(ADLMConstantVariables.getSettingsFont());
        panel.add(radioButton2);

        // 2
        radioButton3 = new JRadioButton(CATJTINLS.getText("contentsMerger", "startModeWithRecommendations"));
        group.add(radioButton3);
        radioButton3.setFont(ADLMConstantVariables.getSettingsFont());
        panel.add(radioButton3);

        // 3
        radioButton4 = new JRadioButton(CATJTINLS.getText("contentsMerger", "startModeDiff2"));
        group.add(radioButton4);
        radioButton4.setFont(ADLMConstantVariables.getSettingsFont());
        panel.add(radioButton4);

        // 4
        radioButton5 = new JRadioButton(CATJTINLS.getText("contentsMerger", "startChoiceInPanel"));
        group.add(radioButton5);
        radioButton5.setFont(ADLMConstantVariables.getSettingsFont());
        panel.add(radioButton5);

        // Placed in NORTH so the grid keeps its preferred height at the top of the panel instead
        // of stretching over the full panel height.
        startPanel.add(panel, BorderLayout.NORTH);
    }

    // ONGLET DIFFERENCE **********************************************************************************
    private void initiateDifferencePanel() {

        // Four rows: the title label, the blanks and tabs checkboxes, and a closing label.
        JPanel panel = new JPanel(new GridLayout(4, 1));
        panel.setBorder(new EmptyBorder(20, 20, 20, 20));
        
        // Gestion de la variable (Messages) et titre label
        JLabel label = new JLabel(CATJTINLS.getText("contentsMerger", "differenceLabel1"));
        label.setFont(ADLMConstantVariables.getTitleFont());
        panel.add(label);

        // Drives ADLMPreferencesManager.ignoreBlanks; a change here, or in checkBoxTabs, is what
        // makes OK offer to close the open merge windows.
        checkBoxBlanks = new JCheckBox(CATJTINLS.getText("contentsMerger", "differenceBlanks"));
        checkBoxBlanks.setFont(ADLMConstantVariables.getSettingsFont());
        panel.add(checkBoxBlanks);

        checkBoxTabs = new JCheckBox(CATJTINLS.getText("contentsMerger", "differenceTabs"));
        checkBoxTabs.setFont(ADLMConstantVariables.getSettingsFont());
        panel.add(checkBoxTabs);

        // Gestion de la variable (Messages) et titre label
        JLabel label1 = new JLabel(CATJTINLS.getText("contentsMerger", "differenceLabel2"));
        label1.setFont(ADLMConstantVariables.getSettingsFont());
        panel.add(label1);

        differencePanel.add(panel, BorderLayout.NORTH);

    }

    // ONGLET DISPLAY **********************************************************************************
    private void initiateDisplayPanel() {

        // The display tab stacks three parts in one BorderLayout: the checkboxes and ancestor
        // option in NORTH, the editor path in CENTER and the tab width in SOUTH.
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(20, 20, 20, 20));

        JPanel panelTitle = new JPanel(new BorderLayout());

        JLabel label = new JLabel(CATJTINLS.getText("contentsMerger", "INFO_SHOW_ANCESTOR_LABEL"));
        label.setFont(ADLMConstantVariables.getTitleFont());

        checkBoxAncestor = new JCheckBox(CATJTINLS.getText("contentsMerger", "INFO_SHOW_ANCESTOR"));
        checkBoxAncestor.setFont(ADLMConstantVariables.getSettingsFont());

        panelTitle.add(label, BorderLayout.NORTH);
        // The ancestor title sits above its checkbox, and this whole block is put below the two
        // other checkboxes by the SOUTH placement further down.
        panelTitle.add(checkBoxAncestor, BorderLayout.WEST);

        checkBoxLanguageParsing = new JCheckBox(CATJTINLS.getText("contentsMerger", "CHECKBOX_LANGUAGE_PARSING"));
        checkBoxLanguageParsing.setFont(ADLMConstantVariables.getSettingsFont());
        checkBoxLanguageParsing.setBorder(new EmptyBorder(5, 5, 5, 5));

        checkBoxLines = new JCheckBox(CATJTINLS.getText("contentsMerger", "CHECK_BOX_LINES"));
        checkBoxLines.setFont(ADLMConstantVariables.getSettingsFont());
        checkBoxLines.setBorder(new EmptyBorder(5, 5, 5, 5));

        // Conteneur des checkboxes et des divers au dessus des checkboxes
        JPanel panelNorth = new JPanel(new BorderLayout());
        panelNorth.setBorder(new EmptyBorder(5, 5, 5, 5));
        JPanel panelNorthCheck = new JPanel(new GridLayout(2, 1));
        panelNorthCheck.add(checkBoxLanguageParsing);
        panelNorthCheck.add(checkBoxLines);
        panelNorth.add(panelNorthCheck, BorderLayout.WEST);
        // The two-row grid with language parsing and line numbers goes WEST, and the ancestor
        // block goes SOUTH beneath it.
        panelNorth.add(panelTitle, BorderLayout.SOUTH);
        panel.add(panelNorth, BorderLayout.NORTH);

        // DefaultEditor TextField
        JPanel panDefaultEditor = new JPanel(new BorderLayout());
        panDefaultEditor.setBorder(new EmptyBorder(5, 5, 5, 5));
        JLabel defaultEditorLabel = new JLabel(CATJTINLS.getText("contentsMerger", "DEFAULT_EDITOR"));
        defaultEditorLabel.setFont(ADLMConstantVariables.getTitleFont());

        // Shows the editing tool path for the current OS: initializeItems and OK both pick the
        // Windows or the Unix field by the same osType test.
        defaultEditorTextField = new JTextField(50);
        defaultEditorTextField.setFont(ADLMConstantVariables.getSettingsFont());

        // Button "..."
        JButton editorButton = new JButton("...",new ImageIcon(CATJTIImageLoader.loadImagefromClassRoot("Resources/I_Open_Small.gif")));
        editorButton.setSize(9, 9);
        editorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // getChooser creates and stores the chooser on first use, so the chooser field
                // read on the next line is set by the time it is used.
                getChooser().setVisible(true);
                int result = chooser.showOpenDialog(null);
                if (result == JFileChooser.APPROVE_OPTION) {
                    // Approving a file puts its full path into the text field; nothing reaches the
                    // preferences until OK is pressed.
                    defaultEditorTextField.setText(chooser.getSelectedFile().getPath());

                }
                else {// Cancel or Question mark aren't taken into account
                    return;
                }
            }
        });

        panDefaultEditor.add(defaultEditorLabel, BorderLayout.NORTH);
        panDefaultEditor.add(editorButton, BorderLayout.WEST);
        panDefaultEditor.add(defaultEditorTextField, BorderLayout.CENTER);
        panel.add(panDefaultEditor, BorderLayout.CENTER);

        // Valeur TabSet


        JPanel panTabSetSize = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panTabSetSize.setBorder(new EmptyBorder(5, 5, 5, 5));
        JLabel defaultTabSetSizeLabel = new JLabel(CATJTINLS.getText("contentsMerger", "TABSET_LABEL"));
        defaultTabSetSizeLabel.setFont(ADLMConstantVariables.getTitleFont());

        // Four columns only sets the width; any text is accepted here and is parsed to an int by
        // OK.
        defaultTabSetSizeTextField = new JTextField(4);
        defaultTabSetSizeTextField.setFont(ADLMConstantVariables.getSettingsFont());

        JLabel defaultTabSetSizeLabel2 = new JLabel(CATJTINLS.getText("contentsMerger", "TABSET_LABEL2"));
        defaultTabSetSizeLabel2.setFont(ADLMConstantVariables.getTitleFont());

        panTabSetSize.add(defaultTabSetSizeLabel);
        panTabSetSize.add(defaultTabSetSizeTextField);
        panTabSetSize.add(defaultTabSetSizeLabel2);

        panel.add(panTabSetSize,BorderLayout.SOUTH);
        
        displayPanel.add(panel, BorderLayout.NORTH);

    }

    private void initiateColorPanel() {

        // Color chooser
        colorButton1 = new JButton(CATJTINLS.getText("contentsMerger", "colorChoose"));
        colorButton1.setFont(ADLMConstantVariables.getSettingsFont());
        colorButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The chooser opens on the button's current background, and returns null when the
                // user cancels, which leaves both buttons unchanged.
                Color returnedColor = JColorChooser.showDialog(frame,
                        CATJTINLS.getText("contentsMerger", "colorChooserTitle"),
                        colorButton1.getBackground());
                if (returnedColor != null) {
                    colorButton1.setBackground(returnedColor);
                    colorButton3.setBackground(returnedColor);
                }
            }
        });

        // colorButton2 holds the inactive-difference color of the result view and is mirrored to
        // colorButton8, which OK stores as the ancestor's inactive color.
        colorButton2 = new JButton(CATJTINLS.getText("contentsMerger", "colorChoose"));
        colorButton2.setFont(ADLMConstantVariables.getSettingsFont());
        colorButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color returnedColor = JColorChooser.showDialog(frame,
                        CATJTINLS.getText("contentsMerger", "colorChooserTitle"),
                        colorButton2.getBackground());
                if (returnedColor != null) {
                    colorButton2.setBackground(returnedColor);
                    colorButton8.setBackground(returnedColor);
                }
            }
        });

        // colorButton3 is not placed in any panel; its value comes from initializeItems or from
        // the mirror in colorButton1's handler.
        colorButton3 = new JButton(CATJTINLS.getText("contentsMerger", "colorChoose"));
        colorButton3.setFont(ADLMConstantVariables.getSettingsFont());
        colorButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color returnedColor = JColorChooser.showDialog(frame,
                        CATJTINLS.getText("contentsMerger", "colorChooserTitle"),
                        colorButton3.getBackground());
                if (returnedColor != null) {
                    colorButton3.setBackground(returnedColor);
                    colorButton1.setBackground(returnedColor);
                }
            }
        });

        // colorButton8 is not placed in any panel either; it is kept in step with colorButton2 the
        // same way.
        colorButton8 = new JButton(CATJTINLS.getText("contentsMerger", "colorChoose"));
        colorButton8.setFont(ADLMConstantVariables.getSettingsFont());
        colorButton8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color returnedColor = JColorChooser.showDialog(frame,
                        CATJTINLS.getText("contentsMerger", "colorChooserTitle"),
                        colorButton8.getBackground());
                if (returnedColor != null) {
                    colorButton8.setBackground(returnedColor);
                    colorButton2.setBackground(returnedColor);
                }
            }
        });

        // From here on each button stands alone: its handler changes only its own background, and
        // OK reads that background into one preference.
        colorButton4 = new JButton(CATJTINLS.getText("contentsMerger", "colorChoose"));
        colorButton4.setFont(ADLMConstantVariables.getSettingsFont());
        colorButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color returnedColor = JColorChooser.showDialog(frame,
                        CATJTINLS.getText("contentsMerger", "colorChooserTitle"),
                        colorButton4.getBackground());
                if (returnedColor != null) {
                    colorButton4.setBackground(returnedColor);
                }
            }
        });

        colorButton5 = new JButton(CATJTINLS.getText("contentsMerger", "colorChoose"));
        colorButton5.setFont(ADLMConstantVariables.getSettingsFont());
        colorButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color returnedColor = JColorChooser.showDialog(frame,
                        CATJTINLS.getText("contentsMerger", "colorChooserTitle"),
                        colorButton5.getBackground());
                if (returnedColor != null) {
                    colorButton5.setBackground(returnedColor);
                }
            }
        });

        colorButton6 = new JButton(CATJTINLS.getText("contentsMerger", "colorChoose"));
        colorButton6.setFont(ADLMConstantVariables.getSettingsFont());
        colorButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color returnedColor = JColorChooser.showDialog(frame,
                        CATJTINLS.getText("contentsMerger", "colorChooserTitle"),
                        colorButton6.getBackground());
                if (returnedColor != null) {
                    colorButton6.setBackground(returnedColor);
                }
            }
        });

        colorButton7 = new JButton(CATJTINLS.getText("contentsMerger", "colorChoose"));
        colorButton7.setFont(ADLMConstantVariables.getSettingsFont());
        colorButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color returnedColor = JColorChooser.showDialog(frame,
                        CATJTINLS.getText("contentsMerger", "colorChooserTitle"),
                        colorButton7.getBackground());
                if (returnedColor != null) {
                    colorButton7.setBackground(returnedColor);
                }
            }
        });

        colorButton10 = new JButton(CATJTINLS.getText("contentsMerger", "colorChoose"));
        colorButton10.setFont(ADLMConstantVariables.getSettingsFont());
        colorButton10.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color returnedColor = JColorChooser.showDialog(frame,
                        CATJTINLS.getText("contentsMerger", "colorChooserTitle"),
                        colorButton10.getBackground());
                if (returnedColor != null) {
                    colorButton10.setBackground(returnedColor);
                }
            }
        });
        colorButton11 = new JButton(CATJTINLS.getText("contentsMerger", "colorChoose"));
        colorButton11.setFont(ADLMConstantVariables.getSettingsFont());
        colorButton11.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color returnedColor = JColorChooser.showDialog(frame,
                        CATJTINLS.getText("contentsMerger", "colorChooserTitle"),
                        colorButton11.getBackground());
                if (returnedColor != null) {
                    colorButton11.setBackground(returnedColor);
                }
            }
        });

        colorButton12 = new JButton(CATJTINLS.getText("contentsMerger", "colorChoose"));
        colorButton12.setFont(ADLMConstantVariables.getSettingsFont());
        colorButton12.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color returnedColor = JColorChooser.showDialog(frame,
                        CATJTINLS.getText("contentsMerger", "colorChooserTitle"),
                        colorButton12.getBackground());
                if (returnedColor != null) {
                    colorButton12.setBackground(returnedColor);
                }
            }
        });

        colorButton13 = new JButton(CATJTINLS.getText("contentsMerger", "colorChoose"));
        colorButton13.setFont(ADLMConstantVariables.getSettingsFont());
        colorButton13.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color returnedColor = JColorChooser.showDialog(frame,
                        CATJTINLS.getText("contentsMerger", "colorChooserTitle"),
                        colorButton13.getBackground());
                if (returnedColor != null) {
                    colorButton13.setBackground(returnedColor);
                }
            }
        });
        // The color tab lays out row titles in panel1 (CENTER) beside a grid of color buttons in
        // panel2 (EAST), so row n of panel1 lines up with row n of panel2.
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(20, 20, 20, 20));
        // Labels
        JLabel label = new JLabel(CATJTINLS.getText("contentsMerger", "DIFFERENCE_HIGHLIGHT"), SwingConstants.LEFT);

        JLabel label6 = new JLabel(CATJTINLS.getText("contentsMerger", "VERSION_RESULT_EDITOR"), SwingConstants.LEFT);
        JLabel label9 = new JLabel(CATJTINLS.getText("contentsMerger", "VERSION1_EDITOR"), SwingConstants.LEFT);
        JLabel label7 = new JLabel(CATJTINLS.getText("contentsMerger", "VERSION2_EDITOR"), SwingConstants.LEFT);
        JLabel label8 = new JLabel(CATJTINLS.getText("contentsMerger", "LINK_BETWEEN_DIFFERENCES"), SwingConstants.LEFT);
        JLabel label12 = new JLabel(CATJTINLS.getText("contentsMerger", "colorsOfNonActiveDiff"), SwingConstants.CENTER);
        JLabel label11 = new JLabel(CATJTINLS.getText("contentsMerger", "colorsOfActiveDiff"), SwingConstants.CENTER);
        JLabel label13 = new JLabel(CATJTINLS.getText("contentsMerger", "colorsOfResultBackground"), SwingConstants.LEFT);
        JLabel label14 = new JLabel(CATJTINLS.getText("contentsMerger", "colorsOfEditorsBackground"), SwingConstants.LEFT);

        label6.setFont(ADLMConstantVariables.getSettingsFont());
        label9.setFont(ADLMConstantVariables.getSettingsFont());
        label7.setFont(ADLMConstantVariables.getSettingsFont());
        label8.setFont(ADLMConstantVariables.getSettingsFont());
        label12.setFont(ADLMConstantVariables.getSettingsFont());
        label11.setFont(ADLMConstantVariables.getSettingsFont());
        label13.setFont(ADLMConstantVariables.getSettingsFont());
        label14.setFont(ADLMConstantVariables.getSettingsFont());

        JPanel panel1 = new JPanel();
        JPanel panel2 = new JPanel();
        // Both grids have eight rows, which keeps each title level with its buttons.
        panel1.setLayout(new GridLayout(8, 1));
        // With eight rows set, GridLayout works out the columns from the count: 15 components give
        // ceil(15 / 8) = 2 columns.
        panel2.setLayout(new GridLayout(8, 2));

        panel1.add(label);
        panel1.add(label6);
        panel1.add(label9);
        panel1.add(label7);
        panel1.add(label8);
        // An empty label keeps row 5 blank so the two background rows line up with their buttons.
        panel1.add(new JLabel(""));
        panel1.add(label13);
        panel1.add(label14);

        // Cells fill row by row, left then right: row 0 holds the column titles, so the left
        // column is the inactive color and the right column the active color for each view.
        panel2.add(label12);
        panel2.add(label11);
        // Row 1 is the result view: colorButton2 (inactive) then colorButton1 (active); the next
        // rows are version 1 (5, 4), version 2 (7, 6) and the links (10, 11).
        panel2.add(colorButton2);
        panel2.add(colorButton1);
        panel2.add(colorButton5);
        panel2.add(colorButton4);
        panel2.add(colorButton7);
        panel2.add(colorButton6);
        panel2.add(colorButton10);
        panel2.add(colorButton11);
        // Two empty cells make row 5 blank, matching the empty label in panel1.
        panel2.add(new JLabel(""));
        panel2.add(new JLabel(""));
        // Row 6 holds the result editor background (colorButton13) with an empty cell beside it,
        // and row 7 holds the editors' background (colorButton12).
        panel2.add(colorButton13);
        panel2.add(new JLabel(""));
        panel2.add(colorButton12);

        panel.add(panel1, BorderLayout.CENTER);
        panel.add(panel2, BorderLayout.EAST);

        colorPanel.add(panel, BorderLayout.NORTH);
    }

    private void initiateGlobalPanel() {
    }

    private void initiateButtonBarOkCancel() {

        // Labels come from the same text bundle as the rest of the dialog; each button calls one
        // handler method through its listener below.
        okButton = new JButton(CATJTINLS.getText("contentsMerger", "OK"));
        defaultButton = new JButton(CATJTINLS.getText("contentsMerger", "DEFAULT"));
        cancelButton = new JButton(CATJTINLS.getText("contentsMerger", "CANCEL"));
        okButton.setFont(ADLMConstantVariables.getButtonFont());
        defaultButton.setFont(ADLMConstantVariables.getButtonFont());
        cancelButton.setFont(ADLMConstantVariables.getButtonFont());

        // One raised bevel border object is shared by all three buttons.
        Border border = BorderFactory.createRaisedBevelBorder();
        okButton.setBorder(border);
        defaultButton.setBorder(border);
        cancelButton.setBorder(border);


        ButtonBarOkCancel.setLayout(new FlowLayout());
        ButtonBarOkCancel.add(okButton);
        ButtonBarOkCancel.add(defaultButton);
        ButtonBarOkCancel.add(cancelButton);

        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                okButtonActionPerformed();
            }
        });

        defaultButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                defaultButtonActionPerformed();
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                cancelButtonActionPerformed();
            }
        });

        // utilisation des touches du clavier
        addKeyListener(new KeyListener() {
            public void keyReleased(KeyEvent evt) {
            }

            public void keyPressed(KeyEvent evt) {
                int nCode = evt.getKeyCode();
                if (nCode == KeyEvent.VK_ENTER) {
                    okButtonActionPerformed();
                    
                }
                else if (nCode == KeyEvent.VK_ESCAPE) cancelButtonActionPerformed();
            }

            public void keyTyped(KeyEvent evt) {
            }

        });

    }

    /**
     * Sets the preferred size that FlowLayout uses for each of the three bar buttons.
     */
    private void setButtonSize(Dimension TailleBouton) {

        // Ajustage manuel de la taille des boutons
        okButton.setPreferredSize(TailleBouton);
        defaultButton.setPreferredSize(TailleBouton);
        cancelButton.setPreferredSize(TailleBouton);

    }

    private void okButtonActionPerformed() {

        // The new ignore options are written first so they can be compared with the values
        // recorded when the widgets were last loaded.
        ADLMPreferencesManager.ignoreBlanks = checkBoxBlanks.isSelected();
        ADLMPreferencesManager.ignoreTabs = checkBoxTabs.isSelected();

        boolean bRereadFilesIfOpen = false;

        // The confirmation and reopen logic only runs when at least one ignore option differs from
        // the value recorded by initializeItems or by Default.
        if (ADLMPreferencesManager.ignoreBlanks != lastValueForIgnoreBlanks || ADLMPreferencesManager.ignoreTabs != lastValueForIgnoreTabs)
        {
            // Requires the owner to be an ADLMViewAppliFrame; this cast, and the one in the final
            // reopen test, only run when an ignore option changed.
            if (((ADLMViewAppliFrame)frame).oneOpenedMode())
            {
                // Demande de confirmation
                Object[] options = {CATJTINLS.getText("contentsMerger", "OK"),
                                    CATJTINLS.getText("contentsMerger", "CANCEL")};
                String message = CATJTINLS.getText("contentsMerger", "0910");

                // Returns the index of the chosen option (0 for OK, 1 for Cancel) or
                // JOptionPane.CLOSED_OPTION when the box is closed.
                int selectedOption = JOptionPane.showOptionDialog(this,
                                     message,
                                     CATJTINLS.getText("contentsMerger", "WARNING"),
                                     JOptionPane.YES_NO_OPTION,
                                     JOptionPane.WARNING_MESSAGE,
                                     null, options, options[ 0 ]);

                switch (selectedOption)
                {
                // MainClose(false) is asked to close the open windows; oneOpenedMode() is then
                // checked again because the closing can be interrupted, and if it was, the old
                // ignore values are put back and OK stops with the dialog still showing.
                case 0:                 // Ok, on ferme les fenetres et on repart dans une situation vierge

                    // Tentative de fermeture des fenetres de merge
                    ((ADLMViewAppliFrame)frame).MainClose(false);

                    // Si des fenetres demeurent, il y a eu interruption du processus de fermeture. On arrete tout.
                    if (((ADLMViewAppliFrame)frame).oneOpenedMode())
                    {
                        // Restore variables values
                        ADLMPreferencesManager.ignoreBlanks = lastValueForIgnoreBlanks;
                        ADLMPreferencesManager.ignoreTabs   = lastValueForIgnoreTabs;
                        return;                 // Fin
                    }

                    // Marks that the files should be reopened in the default mode once the
                    // preferences are saved.
                    bRereadFilesIfOpen = true;

                    ((ADLMViewAppliFrame)frame).updateMenusAndToolbars(null, null, -1);
                    // Leaves the switch so the rest of OK runs: the dialog is hidden and the other
                    // settings are applied and saved.
                    break;

                // 1 is the Cancel label, and closing the box counts as Cancel. The dialog stays
                // open with the user's edits, and nothing is applied.
                case JOptionPane.CLOSED_OPTION:
                case 1:                 // Cancel, do nothing

                   // Remake old values for preferences
                   ADLMPreferencesManager.ignoreBlanks = lastValueForIgnoreBlanks;
                   ADLMPreferencesManager.ignoreTabs   = lastValueForIgnoreTabs;

                    // Returns before setVisible(false), so the dialog stays open with the user's
                    // edits and no other setting is written.
                    return;
                } // switch
            }   // oneOpenedMode
            else
            {
                // With nothing open there is nothing to close, so no confirmation is asked; the
                // reopen at the end still runs, but only if initADLMContentsMerger() returns 0 or
                // more, and that call is only made when this flag is set.
                bRereadFilesIfOpen = true;
            }
        }   // lastIgnoresValues

        // The dialog is hidden before the remaining settings are written, and the active internal
        // frame, if any, is repainted.
        setVisible(false);
        if ((ADLMViewAppliFrame.getActiveInternalFrame () != null))
			ADLMViewAppliFrame.getActiveInternalFrame ().repaint();

        // Writes the index of the selected radio button into startMode; after initializeItems one
        // of them is always selected, since its switch covers every value.
        if (radioButton1.isSelected()) ADLMPreferencesManager.startMode = 0;
        else if (radioButton2.isSelected()) ADLMPreferencesManager.startMode = 1;
        else if (radioButton3.isSelected()) ADLMPreferencesManager.startMode = 2;
        else if (radioButton4.isSelected()) ADLMPreferencesManager.startMode = 3;
        else if (radioButton5.isSelected()) ADLMPreferencesManager.startMode = 4;
        else {
            // With no radio button selected, startMode falls back to 4, the same value the
            // radioButton5 branch writes.
            ADLMPreferencesManager.startMode = 4;
            System.out.println("ERREUR");
        } // else

        // The three display checkboxes are copied as they stand, with no check against the
        // previous values.
        ADLMPreferencesManager.DisplayAncestorInResultFile  = checkBoxAncestor.isSelected();
        ADLMPreferencesManager.DisplayLineNumbers           = checkBoxLines.isSelected();
        ADLMPreferencesManager.DisplayLangageParsing        = checkBoxLanguageParsing.isSelected();

        // Because colorButton3 and colorButton1, and colorButton8 and colorButton2, are kept equal
        // by their handlers, the ancestor and result views receive the same pair of colors here.
        ADLMPreferencesManager.DIFF_CURR_BACKGROUND[ ADLMConstantVariables.ANCESTOR ] = colorButton3.getBackground();
        ADLMPreferencesManager.DIFF_BACKGROUND[ ADLMConstantVariables.ANCESTOR ]      = colorButton8.getBackground();
        ADLMPreferencesManager.DIFF_CURR_BACKGROUND[ ADLMConstantVariables.RESULT ] = colorButton1.getBackground();
        ADLMPreferencesManager.DIFF_BACKGROUND[ ADLMConstantVariables.RESULT ]      = colorButton2.getBackground();
        ADLMPreferencesManager.DIFF_CURR_BACKGROUND[ ADLMConstantVariables.VERSION_1 ] = colorButton4.getBackground();
        ADLMPreferencesManager.DIFF_BACKGROUND[ ADLMConstantVariables.VERSION_1 ]      = colorButton5.getBackground();
        ADLMPreferencesManager.DIFF_CURR_BACKGROUND[ ADLMConstantVariables.VERSION_2 ] = colorButton6.getBackground();
        ADLMPreferencesManager.DIFF_BACKGROUND[ ADLMConstantVariables.VERSION_2 ]      = colorButton7.getBackground();
        // colorButton11 (right column, active) feeds the selected link color and colorButton10
        // (left column) the plain link color.
        ADLMPreferencesManager.SelectedLinkPartColor = colorButton11.getBackground();
        ADLMPreferencesManager.LinkPartColor = colorButton10.getBackground();
        ADLMPreferencesManager.EDITOR_BACKGROUND_COLOR = colorButton12.getBackground();
        ADLMPreferencesManager.RESULT_EDITOR_BACKGROUND_COLOR = colorButton13.getBackground();

		// Only the editing tool of the current OS is written: a name containing "Windows" updates
		// the Windows tool, anything else the Unix tool.
		if (ADLMConstantVariables.osType.indexOf("Windows") >= 0) ADLMPreferencesManager.WINDOWS_EDITING_TOOL = defaultEditorTextField.getText();
		else ADLMPreferencesManager.UNIX_EDITING_TOOL = defaultEditorTextField.getText();

        // Any text Integer.parseInt accepts is stored as is, zero and negative numbers included;
        // for example "8" stores 8.
        try { ADLMPreferencesManager.TABSET_WIDTH = (Integer.parseInt(defaultTabSetSizeTextField.getText()));	// Save the new value
        } catch(NumberFormatException nfe) {	// Falls back to 4 if a format error occurs
            // Text that is not an int, such as "" or "4a", stores 4.
            ADLMPreferencesManager.TABSET_WIDTH = 4;
        } // try

        // Applies the new settings to the active window
        if ((ADLMViewAppliFrame.getActiveInternalFrame ()) != null)
            ADLMViewAppliFrame.getActiveInternalFrame ().updateDisplayFromSettings();

        // The active internal frame takes the new settings before they are saved, so a failure to
        // save still leaves them applied in memory.
        try
        {
            ( ADLMPreferencesManager.getInstance () ).savePreferences();
        }
        catch (Exception ioe)
        {
            // A failure to save is only printed; the dialog is already hidden, the static fields
            // keep their new values and the reopen check below still runs.
            ioe.printStackTrace();
        } // try

        // Reouverture dans le mode par defaut si les options d'ignorance ont change
        if (bRereadFilesIfOpen && ((ADLMViewAppliFrame)frame)._contentsMerger.initADLMContentsMerger() >= 0)
        {
            ((ADLMViewAppliFrame)frame)._contentsMerger.openDefaultMode();
        } // if
    } // End okButtonActionPerformed

    /**
     * The widgets are loaded with the default values, and the preferences in use are put back at
     * once: only OK applies the widgets, and it still compares the ignore options with the values
     * in use.
     */
    private void defaultButtonActionPerformed() {
        // getFields() returns the public fields of ADLMPreferencesManager, inherited ones
        // included; only the static ones hold the preferences this method saves and restores.
        Field[] fields = ADLMPreferencesManager.class.getFields();
        Object[] values = new Object[fields.length];
        try {
            for (int i = 0; i < fields.length; i++) {
                // Instance fields are recorded as null; they are never restored, because the
                // restore loop skips non-static fields.
                Object value = Modifier.isStatic(fields[i].getModifiers()) ? fields[i].get(null) : null;
                // Color arrays are cloned so the snapshot keeps the old element values even if
                // initializeValues writes new colors into the same arrays.
                values[i] = value instanceof Color[] ? ((Color[]) value).clone() : value;
            }
            // Resets the static preferences to their defaults, so that initializeItems can read
            // the default values.
            ADLMPreferencesManager.getInstance().initializeValues();
            // Fills the widgets from the defaults; it also sets the two lastValue flags to the
            // default ignore values, which the lines after the restore replace.
            initializeItems();
            // Puts every static, non-final field back from the snapshot, so the preferences in use
            // are as they were before Default was pressed.
            for (int i = 0; i < fields.length; i++)
                if (Modifier.isStatic(fields[i].getModifiers()) && !Modifier.isFinal(fields[i].getModifiers()))
                    fields[i].set(null, values[i]);
        } catch (IllegalAccessException e) {
            // An access failure is printed; the fields not yet restored at that point keep their
            // default values.
            e.printStackTrace();
        }
        // Example: if ignoreBlanks is false in use and true by default, the checkbox now shows
        // true while the flag stays false, so a later OK sees a change.
        lastValueForIgnoreBlanks = ADLMPreferencesManager.ignoreBlanks;
        lastValueForIgnoreTabs   = ADLMPreferencesManager.ignoreTabs;
    } // End defaultButtonActionPerformed

    private void cancelButtonActionPerformed() {

        // Hides without writing any preference; the edits stay in the widgets only until the next
        // Show call reloads them from the preferences.
        setVisible(false);
		if ((ADLMViewAppliFrame.getActiveInternalFrame () != null))
			ADLMViewAppliFrame.getActiveInternalFrame ().repaint();
    } // End cancelButtonActionPerformed

    private void initializeItems() {

        // Each color button gets the background of the preference OK writes it back to, so a Show
        // followed by OK with no edits leaves the colors unchanged.
        colorButton1.setBackground(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[ ADLMConstantVariables.RESULT ]);
        colorButton2.setBackground(ADLMPreferencesManager.DIFF_BACKGROUND[ ADLMConstantVariables.RESULT ]);
        colorButton3.setBackground(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[ ADLMConstantVariables.ANCESTOR ]);
        colorButton8.setBackground(ADLMPreferencesManager.DIFF_BACKGROUND[ ADLMConstantVariables.ANCESTOR ]);
        colorButton4.setBackground(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[ ADLMConstantVariables.VERSION_1 ]);
        colorButton5.setBackground(ADLMPreferencesManager.DIFF_BACKGROUND[ ADLMConstantVariables.VERSION_1 ]);
        colorButton6.setBackground(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[ ADLMConstantVariables.VERSION_2 ]);
        colorButton7.setBackground(ADLMPreferencesManager.DIFF_BACKGROUND[ ADLMConstantVariables.VERSION_2 ]);
        colorButton10.setBackground(ADLMPreferencesManager.LinkPartColor);
        colorButton11.setBackground(ADLMPreferencesManager.SelectedLinkPartColor);
        colorButton12.setBackground(ADLMPreferencesManager.EDITOR_BACKGROUND_COLOR);
        colorButton13.setBackground(ADLMPreferencesManager.RESULT_EDITOR_BACKGROUND_COLOR);

        // Selects the radio button for startMode; the numbering matches the one OK uses to write
        // it back.
        switch (ADLMPreferencesManager.startMode) {
        case 0:{
            radioButton1.setSelected(true);
            break;
        }
        case 1: {
            radioButton2.setSelected(true);
            break;
        }
        case 2: {
            radioButton3.setSelected(true);
            break;
        }
        case 3: {
            radioButton4.setSelected(true);
            break;
        }
        case 4: {
            radioButton5.setSelected(true);
            break;
        }
        // Any value outside 0 to 4 selects radioButton5, so for example a startMode of 7 is saved
        // back as 4 on the next OK.
        default:{
            radioButton5.setSelected(true);
            break;
        }
    } // switch
        checkBoxAncestor.setSelected(ADLMPreferencesManager.DisplayAncestorInResultFile);
        checkBoxLanguageParsing.setSelected(ADLMPreferencesManager.DisplayLangageParsing);
        checkBoxLines.setSelected(ADLMPreferencesManager.DisplayLineNumbers);
        // The ignore checkboxes are loaded here and their values recorded at the end of this
        // method, which is what OK compares against.
        checkBoxBlanks.setSelected(ADLMPreferencesManager.ignoreBlanks);
        checkBoxTabs.setSelected(ADLMPreferencesManager.ignoreTabs);
        // Picks the editor path by the same osType test that OK uses, so the field always shows
        // the tool that OK will overwrite.
        if (ADLMConstantVariables.osType.indexOf("Windows") >= 0) defaultEditorTextField.setText(ADLMPreferencesManager.WINDOWS_EDITING_TOOL);
        else
			defaultEditorTextField.setText(ADLMPreferencesManager.UNIX_EDITING_TOOL);
        // Shows the tab width as decimal text; OK parses this text back into an int.
        defaultTabSetSizeTextField.setText(String.valueOf(ADLMPreferencesManager.TABSET_WIDTH));

        // Records the ignore values just loaded; OK compares the checkboxes against these to
        // decide whether open files must be closed and reread.
        lastValueForIgnoreBlanks = ADLMPreferencesManager.ignoreBlanks;
        lastValueForIgnoreTabs   = ADLMPreferencesManager.ignoreTabs;
    } // End initializeItems

    // ACCESSEURS **********************************************************************************

    public void Show(int iProp) {
        // The index picks the tab: 0 is difference, 1 is display, 2 is colors; JTabbedPane throws
        // IndexOutOfBoundsException for values below -1 or above 2.
        tabPane.setSelectedIndex(iProp);
        // Reloads the widgets and shows the dialog, which blocks here because the dialog is modal.
        Show(true);
    } // End Show

    public void Show(boolean valeur) {
        // The widgets are reloaded from the preferences on every call, Show(false) included, so
        // edits that were never confirmed with OK are dropped.
        initializeItems();
        // setVisible(true) returns only after the modal dialog is hidden by OK, Cancel or Escape.
        setVisible(valeur);
    } // End Show

    // JFileChooser
    private JFileChooser getChooser() {
        // The chooser is created once and kept, so it reopens in the directory last used rather
        // than going back to ADL_TMP.
        if (chooser == null) {
            chooser = new JFileChooser();

            // Définit l'arborescence de navigation
            chooser.setCurrentDirectory(new File(ADLMConstantVariables.ADL_TMP));
        } // if
        // Returns the same chooser on every call after the first.
        return chooser;
    } // getChooser

    // MAIN ****************************************************************************************************************
    public void main() {
        Frame frame = new JFrame();
        ADLMSettingsDialog d = new ADLMSettingsDialog(frame);
        d.show();
    } // End main

    // VARIABLES *******************************************************************************

    // Largeur des composants de la Boite de dialogue
    private final int compWidth = 680;

    // Les constantes de variables
    private final Dimension ongletDimension = new Dimension(ADLMConstantVariables.settingsDialogWidth, ADLMConstantVariables.settingsDialogHeight);

    // Les constantes utilises ds l'initialisation
    private GridBagConstraints c; // recoit les "caracteristique d'affichage" d'un composant

    /**
     * Preferred size of the three bar buttons, built from the settings button constants in
     * initADLMSettingsDialog.
     */
    private Dimension buttonDimension;
    public Dimension PanelButtonDimension; // taille du panneau dans lequel sont disposes les boutons

    /**
     * Created by initiateButtonBarOkCancel; setButtonSize and the key listener use them after
     * that.
     */
    private JButton okButton;
    private JButton defaultButton;
    private JButton cancelButton;

    // Buttons
    private JRadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5;
    /**
     * Loaded by initializeItems and read by OK; checkBoxBlanks and checkBoxTabs are also compared
     * against the lastValue flags.
     */
    private JCheckBox checkBoxAncestor, checkBoxLines, checkBoxBlanks, checkBoxTabs, checkBoxLanguageParsing;
    /**
     * Free-text fields; the tab width is parsed on OK, and the editor path is stored as typed.
     */
    private JTextField defaultEditorTextField, defaultTabSetSizeTextField;

    /**
     * Each button's background is the value of the color setting; colorButton3 and colorButton8
     * are not shown on screen and mirror colorButton1 and colorButton2.
     */
    public JButton colorButton1, colorButton2, colorButton3, colorButton4,
                   colorButton5, colorButton6, colorButton7, colorButton8,
                                 colorButton10, colorButton11, colorButton12, colorButton13;
    /**
     * The ignore values the widgets were last loaded with, set by initializeItems and Default; OK
     * compares the checkboxes against them before closing or rereading files.
     */
    public boolean lastValueForIgnoreBlanks, lastValueForIgnoreTabs;

    // FileChooser
    private JFileChooser chooser;
} // Class ADLMSettingsDialog
