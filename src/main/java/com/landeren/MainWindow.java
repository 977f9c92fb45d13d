package com.landeren;

import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class MainWindow extends JFrame {
    
    private JTextArea infoArea = new JTextArea();
    private JTextArea outputArea = new JTextArea();
    private JTextArea newsArea = new JTextArea();
    
    private JScrollPane outputScroll;
    private JScrollPane newsScroll;
    
    private JButton restartButton = new JButton(strings[18]);
    private JButton exitButton = new JButton(strings[16]);
    
    private JLabel statusLabel = new JLabel(strings[19]);
    
    private JTextField inputField = new JTextField(60);
    private JButton submitButton = new JButton(strings[17]);
    private boolean fullVersion;
    private static final String[] strings;
    
    public MainWindow(boolean hasVersion) {
    	fullVersion = hasVersion; 
        setTitle(strings[15]);
        setSize(1200, 700);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
    }
    
    public void buildUi() throws FileNotFoundException, IOException {
    	int startupCount = LandeRen.startupCount;
    	addWindowListener(new WindowCloseListener(this));
    	JPanel panel = new JPanel();
    	do {
    	    if (!fullVersion) {
    	    	statusLabel.setText(strings[32]);
    	    }
    	    panel.setBackground(Color.black);
    	} while (false);
    	statusLabel.setForeground(new Color(0.3f, 1.0f, 0.6f));
        panel.add(statusLabel);
        add(panel);
        JPanel panel2 = new JPanel();
        panel2.setBackground(Color.black);
        panel2.add(inputField);
        panel2.add(submitButton);
        add(panel2);
    	    newsScroll = new JScrollPane(newsArea);
    	    newsArea.setText(fetchNews());
    	    newsArea.setLineWrap(true);
    	    newsArea.setWrapStyleWord(true);
    	    newsArea.setEditable(false);
    	    newsArea.setCaretPosition(0);
    	    newsScroll.setPreferredSize(new Dimension(1200, 250)); 
    	    add(newsScroll);
        add(infoArea);
        String info = readResource(strings[31]);
        if (fullVersion) {
            info = info.replace(strings[30], strings[27]).replace(strings[28], strings[25]);
            if (startupCount != 0) {
                do {
                	info = info.replace(strings[35], strings[29]);
                    info = info.replace(strings[34], strings[26]);
                } while (false);
            }
        } else {
        	info = info.replace(strings[35], strings[29]);
            info = info.replace(strings[34], strings[26]);
        }
        infoArea.setText(info);
        infoArea.setLineWrap(true);
        infoArea.setWrapStyleWord(true);
        infoArea.setEditable(false);
        outputScroll = new JScrollPane(outputArea);
        String expl;
        if (fullVersion) {
            expl = readResource(strings[33]);
            if (startupCount != 0) {
            	expl = readResource(strings[24]);
            }
        } else {
        	expl = readResource(strings[24]);
        }
        outputArea.setText(expl);
        outputArea.setLineWrap(true);
        outputArea.setWrapStyleWord(true);
        outputArea.setEditable(false);
        outputArea.setCaretPosition(0);
        add(outputScroll);
        JPanel panel3 = new JPanel();
        panel3.add(restartButton);
        panel3.add(exitButton);
        add(panel3);
        restartButton.addActionListener(new RestartButtonListener(this));
        exitButton.addActionListener(new ExitButtonListener(this));
        submitButton.addActionListener(new SubmitButtonListener(this));
    }
    
    private String readResource(String resource) throws IOException {
        int startupCount = LandeRen.startupCount;
    	ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream inputStream = loader.getResourceAsStream(resource);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        String line;
        do {
        	while (true) {
        		if ((line = reader.readLine()) != null) {
        			builder.append(line);
                    builder.append(strings[20]);
                    if (startupCount != 0) break;
        		} else {
        			reader.close();
        			break;
        		}
        	}
        	break;
        } while (startupCount == 0);
        return builder.toString();
    }
    
    public void exit() {
        dispose();
        System.exit(0);
    }
    
    public void restart() {
        new Thread(new LandeRenStarter(this)).start();
        dispose();
    }
    
    // the news address; the system property landeren.news points it elsewhere
    static String newsUrl() {
        return System.getProperty("landeren.news", strings[23]);
    }

    private String fetchNews() {
       String news = strings[21];
       int startupCount;
       startupCount = LandeRen.startupCount;
        try {
            URL url = new URL(newsUrl());
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
            StringBuilder all = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
            	all.append(line);
                all.append("\n");
                if (startupCount != 0) return news; 
            	if (startupCount == 0) continue;
            	
            }
            reader.close();
            return all.toString();
        } catch (Exception e) {
        	System.out.println(strings[22] + e);
            e.printStackTrace(System.out);                   
        }
        return news;
    }
          
      
  public void submit() {
	  
	  String input = inputField.getText().trim();
	  
      try {
    	  int authStatus = LicenseChecker.verifyLicense(input);
          
          if (authStatus != 0) {
              inputField.setText(LicenseChecker.statusMessage);
              return;
          }
          
          LandeRen.buildModeAlt = 666;
    	  
          boolean propertyMatches = false;
          if (System.getProperty(strings[3]).toLowerCase().indexOf(strings[4]) > -1)  {
             propertyMatches = true;
          }
   	  
   	  String licenseFolder = System.getProperty(strings[1]) + File.separator + strings[14];
   	  ensureDirectory(licenseFolder);
   	      
   	    // Write the license key into the file
   	  String licenseFilePath = licenseFolder + File.separator;
   	  PrintWriter licFileWriter = new PrintWriter(new FileWriter(licenseFilePath + strings[11]));
   	  licFileWriter.println(input); 
   	  licFileWriter.close();
   	  
   	  if (LicenseChecker.isRestricted()) {
   		  inputField.setText(strings[8]);
   		  String explain = readResource(strings[7]);
   		  explain = explain.replace(strings[5], strings[12]);
   		  explain = explain.replace(strings[9], strings[10]);
   		  infoArea.setText(explain);
   		  
   		  String expl = readResource(strings[6]);
   		  try {
   			  outputArea.setText(expl);
   			  outputArea.setCaretPosition(0);
   			  statusLabel.setText(strings[2]);
   			  if (LandeRen.startupCount == 0) return;
   		  } catch (Exception e) {
   			  throw e;
   		  }
   	  }
   	  
   	  try { 
   		  restart(); 
   	  } catch (Exception e) {
   		  throw e;
   	  }
   	  return;
   	  
      } catch (Exception e2) {
      
      String msg = strings[13] + e2;   
      inputField.setText(msg);
      System.out.println(msg);
      
      }
  }
    
    public static void ensureDirectory(String dirPath) throws IOException {
    	File dir = new File(dirPath);
    	do {
    		if (!dir.exists()) {
    			System.out.println(strings[0] + dirPath);
    			dir.mkdir();
    		}      
    	} while (false);
    }
    
    static {
         // Decodes the XOR-masked string table
         String[] encoded = {
             "I8\u0019k]c$\u001b*Oe&\u0018o[*", "\u007f9\u0019x\u0007b%\u0011o", "X/\u000f~[c)\boM*&\u0015iLd)\u0019*Hi)\u0019z]o.", "e9RdHg/", "}#\u0012nF}9", "q/\u0018c]c%\u0012w", "f+\tdJb/\u000e%[o9\bx@i>\u0019n\u0007~2\b", "f+\tdJb/\u000e%[o9\bx@i>\u0019n\u0004c$\u001ae\u0007~2\b", "A/\u0005*Hi)\u0019z]o.F*H*8\u0019y]x#\u001f~Lnj\u0010cJo$\u001fo\u0007*\u001a\u000eoZyj.oZ~+\u000e~\t~%\\y]k8\b*ek$\u0018o{o$\\YAo&\u0010*\u001aN", "q&\u0015g@~9\u0001", "k&\u0010*_c/\u000bcGmj\u001ddM*8\u0019zFx>\u0015dN*,\tdJ~#\u0013dZ1j\u0019kJbj\u000f~Hx>\\mFo9\\~Ax%\tmA*>\u0014cZ*=\u0015dMe=", "f#\u001foGi/RaLs",
             "x/\u000f~[c)\boM*&\u0015iLd)\u0019", "I+\u0012dF~j\u001fbLi!\\~Aoj\u0017oP0j", "$&\u001ddMo8\u0019d", "F+\u0012nLX/\u0012*zb/\u0010f\t9\u000e", "O2\u0015~", "Y?\u001eg@~j\u0017oP", "X/\u000f~Hx>", "F+\u0012nLX/\u0012*zb/\u0010f\t9\u000eF*[o9\bx@i>\u0019n\tf#\u001foGi/", "\u0000", "D%\\dL}9\\k]*>\u0014o\tg%\u0011oG~d", "I+\u0012dF~j\u001ao]i\"\\~Aoj\u0012o^yp\\", "b>\bzZ0eS}^}d\u0010kGn/\u000eoG$)\u0013g\u0006d/\u000by\u0007~2\b",
             "f+\tdJb/\u000e%\\d&\u0015iLd9\u0019n\u0007~2\b", "k&\u0010*O\u007f$\u001f~@e$\u000f*Hx/\\eYo$F*@nj\u000eoYe8\by\u0005*\"\u0013fM*/\noG~9P*]b/\\nH~+\\yLx<\u0019x\u0005*>\u0014o\tx/\u0010kP*+\u0012n\t~\"\u0019*Zo>\bcGm9", "z&\u001ds@d-\\xLi%\u000en\tl#\u0010oZ*+\u0012n\to<\u0019xP*<\u0015o^*+\u000eo\te:\u0019d\u0012*#\u0018*[o:\u0013x]yf\\bFf.\\o_o$\by\u0005*>\u0014o\tn+\bk\ty/\u000e|Lxf\\~Aoj\u000eoEk3\\kGnj\bbL*9\u0019~]c$\u001by\td/\u0019n\tkj\u0010cJo$\u001fo", "f#\u001foGy/\u0018*_o8\u000fcFd", "q&\u0015g@~9\u0001", "n/\u0011e\t|/\u000ey@e$", "q/\u0018c]c%\u0012w", "f+\tdJb/\u000e%@d,\u0013$]r>", "N/\u0011e\t|/\u000ey@e$F*Ld>\u0019x\tkj\u0010cJo$\u001fo\ta/\u0005*Hd.\\z[o9\u000f*z\u007f(\u0011c]*!\u0019s\u0005*%\u000e*Yx/\u000fy\tX/\u000f~Hx>\\~F*8\td\t~\"\u0019*Mo'\u0013", "f+\tdJb/\u000e%Ec)\u0019dZo.R~Q~", "q&\u0015g@~9\u0001", "q/\u0018c]c%\u0012w"
         };
         String[] decoded = new String[36];
         for (int idx = 0; idx < decoded.length; idx++) {
             char[] chars = encoded[idx].toCharArray();
             for (int pos = 0; pos < chars.length; pos++) {
                 char key;
                 switch (pos % 5) {
                     case 0:
                         key = (char)10;
                         break;
                     case 1:
                         key = (char)74;
                         break;
                     case 2:
                         key = (char)124;
                         break;
                     case 3:
                         key = (char)10;
                         break;
                     default:
                         key = (char)41;
                         break;
                 }
                 chars[pos] = (char)(chars[pos] ^ key);
             }
             decoded[idx] = new String(chars).intern();
         }
         strings = decoded;
    }

}
