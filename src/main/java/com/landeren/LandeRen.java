package com.landeren;

import com.RotationControl;
import com.RotationState;
import com.jme3.app.DebugKeysAppState;
import com.jme3.app.SimpleApplication;
import com.jme3.asset.AssetManager;
import com.jme3.collision.CollisionResults;
import com.jme3.cursors.plugins.JmeCursor;
import com.jme3.font.BitmapFont;
import com.jme3.input.Joystick;
import com.jme3.input.JoystickAxis;
import com.jme3.input.JoystickButton;
import com.jme3.input.KeyInput;
import com.jme3.input.MouseInput;
import com.jme3.input.controls.ActionListener;
import com.jme3.input.controls.AnalogListener;
import com.jme3.input.controls.InputListener;
import com.jme3.input.controls.KeyTrigger;
import com.jme3.input.controls.MouseAxisTrigger;
import com.jme3.input.controls.MouseButtonTrigger;
import com.jme3.input.controls.Trigger;
import com.jme3.light.AmbientLight;
import com.jme3.light.DirectionalLight;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Ray;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.CameraControl;
import com.jme3.system.AppSettings;

import java.awt.Desktop;
import java.awt.EventQueue;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;

/**
 * Main Shell 3D application.
 */
public class LandeRen extends SimpleApplication
    implements TaskSource,AnalogListener,ActionListener {

    public static final String[] extraStrings;
    public int maxFrames = 1000;
    public float speed = 340f;

    public final static float[] cameraEndRotation;
    public final static float[] cameraStartRotation;
    public static final Vector3f originVector;
    //code eventi
    public static LinkedBlockingQueue<DataRecord> eventQueue;
    public static LinkedBlockingQueue<DataRecord> inputQueue;
    public static LinkedBlockingQueue<DataRecord> outputQueue;
    public static LinkedBlockingQueue<DataRecord> logQueue;

    //coda nuovi comandi
    public static LinkedBlockingQueue<String> commandQueue;

    //jme nodi
    public TreeNode currentLevel;
    public SequenceView overlayNode = null;
    public Journey menuState = new Journey();
    private IntroNode introNode;
    private boolean introActive = true;
    private long introStartTime;

    public LoadingNode loadingNode = null;
    public boolean loadingShown = false;
    private long loadingTimestamp = 0;

    private boolean joystickReady = false;
    private boolean hudShown = false;
    public boolean cinematicMode = false;

    private boolean overlayVisible = false;

    public int viewMode = 2;
    public int cameraMode = 1;

    public double timeScale = 1.0;

    private boolean mappingsDeleted = false;

    // azioni rinviate, eseguite sul thread di rendering
    public boolean hudToggleRequested = false;
    public int pendingAction = 0;
    public long pendingSeekTime = 0;
    private long totalLength = 0;
    private int reservedCount = 0;
    private int reservedIndex = 0;
    private boolean reservedFlag = false;

    public ConsolePanel hudNode;
    public InfoPanel scoreNode;
    public ShellMenu trailNode;
    public LabelHost statusNode;
    public SidePanel debugNode;
    public boolean menuActive = false;
    public String statusText = null;
    public TrackZone selectedItem = null;
    public static LandeRen instance;
    public float tpf = 0.0f;
    private float reservedDelta = 0.0f;
    private boolean reservedEnabled = true;
    public static boolean stereoReady;
    private HashSet<String> pressedKeys = null;
    public String currentTrack = null;
    public float maxDistance = 900.0f;
    public float minDistance = 0.0f;
    public float zoomDistance = 100.0f;
    public int speedLevel = 3;
    public float yawAngle = 0.0f;
    public float pitchAngle = 0.0f;
    private double accumulatedTime = 0.0;

    public int scrollOffset = 0;
    public boolean autoRotate = true;
    private int altView = 0;
    private int viewIndex = 0;

    public Node worldNode = new Node("");
    public Node cameraNode = new Node("");
    public Node leftNode = new Node("");
    public Node rightNode = new Node("");
    public Node rightCamNode = new Node("");
    private CameraControl followControl;
    private RotationControl rotationControl;
    private RotationState rotationState;

    public int stereoMode = 0;
    public static boolean headless;
    private Quaternion savedRotation = null;
    private Vector3f savedTranslation = null;

    private int stepMode = 0;
    private int savedStepMode = 0;

    public long joyPrevStart = 0;
    public long joyNextStart = 0;
    public long joyPrevLast = 0;
    public long joyNextLast = 0;
    public long prevItemStart = 0;
    public long prevItemLast = 0;
    public long nextItemStart = 0;
    public long nextItemLast = 0;
    public long scrollBackStart = 0;
    public long scrollBackLast = 0;
    public long scrollForwardStart = 0;
    public long scrollForwardLast = 0;

    public int cameraTarget = 2;

    public static Vector3f[] axisVectors;
    public static Vector3f[] cameraPositions;
    public static Vector3f[] cameraLookTargets;
    public static int cameraZ;
    public static int cameraZLast;
    public boolean paused = false;
    public long playbackTime = System.currentTimeMillis();
    public boolean playing = false;
    public double playbackRate = 1;
    public long lastFrameTime = System.currentTimeMillis();
    private long nowTime = 0;
    private long frameDelta = 0;
    private double rateRemainder = 0;

    //coda strutture dati
    public ListNode recordList = new ListNode(null);
    public CacheManager ticker = new CacheManager();
    public TrackAnimator animator = new TrackAnimator();
    public EffectsNode effectsNode = new EffectsNode();
    public MixState renderState = new MixState();
    public ScoreState scoreState = new ScoreState();

    //mappa modulazioni
    public HashMap<String,NoteEntry> noteMap = new HashMap<String,NoteEntry>();

    //mappa tracce attive
    public HashMap<String,NameIndex> trackMap = new HashMap<String,NameIndex>();

    public boolean flagEnabled = false;

    //lettore messaggi
    public MessageWorker reader = new MessageWorker(eventQueue, inputQueue);
    private Thread readerThread = null;

    //scrittore messaggi
    public RequestAggregator writer = null;
    private Thread writerThread = null;

    //invio messaggi
    public EventDispatcher sender = null;

    //ascoltatore mouse
    private AnalogTrigger mouseListener = new AnalogTrigger();

    //base selezionata
    public BaseNode hoveredItem = null;
    private long hoverStart = 0;

    public static boolean debugMode;
    public ClientAcceptor serverThread = null;

    private boolean totalsComputed = false;
    public boolean layoutRequested = false;
    public boolean mouseHeld = false;
    public boolean fileLoaded = false;

    public static int buildMode;
    public static int startupCount;
    public static int flowFlag;
    public static int buildFast;
    public static boolean analysisOn;
    public static int buildModeAlt;
    public static int buildModeFirst;
    public static boolean pendingFlag;
    public static boolean flagConsumed;
    public static boolean actionRequested;
    private InputListener upRepeat;
    private InputListener downRepeat;
    private InputListener upAction;
    private InputListener downAction;
    public static String[] launchArgs;

    private float moveStep = 0.02f;

    private JoystickCursor joystickCursor = null;
    private float cursorYaw = 0.0f;
    private float cursorPitch = 0.0f;

    public static int scrollMode;
    public static int panMode;

    private HashMap<String, StableValueDetector> analogDetectors = new HashMap<>();

    //media player
    public String totalTimeText = null;

    //controlli file
    public boolean fileReady = false;
    public boolean fileBusy = false;
    public Dispatcher fileManager = null;

    //coda messaggi
    public LinkedBlockingQueue<PendingAction> messageQueue = new LinkedBlockingQueue<>();

    private Vector3f lastWorldTranslation = null;
    private boolean moved = false;

    private AboutPanel introLogo = null;
    public boolean narrowScreen = false;
    public StatusPanel statusPanel = null;
    private long statusUntil = 0;
    private Thread fetchThread = null;
    private NewsFetcher fetcher = null;
    private LoaderTask loaderTask = null;
    private Thread loaderThread = null;
    private long statusShownAt = 0;
    private boolean trailAttached = false;
    public VideoNode videoPlayer = null;
    private static String pendingFile;
    public EndNode endNode = null;
    public boolean endNodePending = false;
    private int reservedState = 0;
    private static final String[] strings;

    public static void main(String[] args) {
        LandeRen.launchArgs = args;

        buildMode = 155;
        buildModeAlt = 155;
        cameraZ = 155;

        //startup preliminari
        if (LandeRen.launchArgs.length > 0) {
            int fileIdx = 0;
            if (LandeRen.launchArgs[0].equalsIgnoreCase(LandeRen.strings[163])) {
                oculusvr.input.b.a();
                fileIdx = 1;
            }
            if (LandeRen.launchArgs.length > fileIdx) {
                pendingFile = LandeRen.launchArgs[fileIdx];
            }
        }

        if (LicenseChecker.checkLicenseFile(ShellMenu.dataDirectory() + LandeRen.strings[164]) == 0) {
            buildModeAlt = 666;
        }

        if (LicenseChecker.isRestricted()) {
            if (LicenseChecker.isUnlicensed()) {
                showSplash(true);
                return;
            }
            showSplash(false);
            return;
        }

        startApp();
    }

    public static void startApp() {
        initAxes();
        axisVectors[0] = new Vector3f(0, 0, 1);
        axisVectors[1] = new Vector3f(1, 0, 0);
        axisVectors[2] = new Vector3f(0, 1, 0);

        //main app
        instance = new LandeRen(launchArgs);

        AppSettings settings = new AppSettings(true);

        try {
            settings.load(LandeRen.strings[38]);
        } catch (BackingStoreException e) {
            System.out.println(LandeRen.strings[39] + e);
        }

        settings.setUseJoysticks(true);

        settings.setTitle(LandeRen.strings[37]);
        settings.setSettingsDialogImage(LandeRen.strings[36]);
        instance.setSettings(settings);

        instance.start();
    }

    // Mostra la schermata iniziale sul thread AWT
    public static void showSplash(final boolean isUnlicensed) {
        final boolean _isUnlicensed = isUnlicensed;
        EventQueue.invokeLater(new SplashLauncher(_isUnlicensed));
    }

    public LandeRen(String[] args) {
        super();

        if (args.length > 0 && args[0].equalsIgnoreCase(LandeRen.strings[117])) {
            stereoMode = 1;
        }
    }

    @Override
    public LinkedBlockingQueue<DataRecord> queue() {
        return eventQueue;
    }

    public void handleEvent(DataRecord event) {
        if (event.path.equals(LandeRen.strings[136]) && buildMode == 86632) {
            mouseHeld = true;
            statusNode.showHold();
            return;
        }
        if (event.path.equals(LandeRen.strings[135])) {
            mouseHeld = false;
            lastFrameTime = System.currentTimeMillis();
        }
    }

    public static void ensureDirectory(String path) throws IOException {
        File f = new File(path);
        if (!f.exists()) {
            System.out.println(LandeRen.strings[44] + path);
            f.mkdir();
        }
    }

    public void simpleInitApp() {
        Logger.getLogger("").setLevel(Level.SEVERE);
        try {
            settings.save(LandeRen.strings[53]);
        } catch (BackingStoreException e) {
            System.out.println(LandeRen.strings[60] + e);
        }

        //impostazioni
        try {
            String jmeDir = System.getProperty(LandeRen.strings[87]) + File.separator + LandeRen.strings[63];
            ensureDirectory(jmeDir);
            String configFileName = jmeDir + File.separator + LandeRen.strings[88];
            File userConfig = new File(configFileName);
            if (userConfig.exists()) {
                loadProperties(new FileReader(configFileName));
            }
        } catch (Exception e) {
            System.out.println(LandeRen.strings[51] + e);
            e.printStackTrace(System.out);
        }

        //visualizzazione
        stateManager.attach(new ShellAppState());
        stateManager.detach(stateManager.getState(DebugKeysAppState.class));
        setDisplayFps(false);
        setDisplayStatView(false);
        setPauseOnLostFocus(false);

        //nodo scena
        rootNode.attachChild(worldNode);

        //camera
        worldNode.attachChild(cameraNode);

        //visuale sinistra
        cameraNode.attachChild(leftNode);

        //visuale destra
        worldNode.attachChild(rightNode);
        rightNode.attachChild(rightCamNode);

        if ((float) settings.getHeight() / (float) (settings.getWidth()) >= 0.7f) {
            narrowScreen = true;
        }

        //joystick
        if (ShellSettings.joystick) {
            setupJoystick();
        }

        //cursore
        if (!joystickReady) {
            loadCursor();
        }

        flyCam.setEnabled(false);

        if (stereoMode == 1) {
            // sfalsamento visioni
            leftNode.setLocalTranslation(2.2f, 0, 18.0f);
            rightCamNode.setLocalTranslation(-2.2f, 0, 18.0f);

            // rotazione visuale stereoscopica
            rotationState = new RotationState();
            stateManager.attach(rotationState);
            rotationControl = rotationState.getControl();
            worldNode.addControl(rotationControl);
        } else {
            leftNode.setLocalTranslation(2.2f, 0, 12.0f);
            rightCamNode.setLocalTranslation(-2.2f, 0, 12.0f);
            followControl = new CameraControl();
            followControl.setCamera(getCamera());
            followControl.setControlDir(CameraControl.ControlDirection.SpatialToCamera);
            worldNode.addControl(followControl);
        }

        //luce direzionale
        DirectionalLight sun = new DirectionalLight();
        sun.setDirection(new Vector3f(-0.5f, -0.7f, 0.3f).normalizeLocal());
        rootNode.addLight(sun);

        //ambiente uniforme
        AmbientLight ambient = new AmbientLight();
        ambient.setColor(ColorRGBA.White.mult(0.6f));
        rootNode.addLight(ambient);

        //frustum
        Camera cam = getCamera();
        cam.setFrustum(
                cam.getFrustumNear(),
                cam.getFrustumFar() * 5.0f,
                cam.getFrustumLeft() * 1.0f,
                cam.getFrustumRight() * 1.0f,
                cam.getFrustumTop() * 1.0f,
                cam.getFrustumBottom() * 1.0f
        );

        inputManager.addMapping(LandeRen.strings[54], new Trigger[]{new KeyTrigger(KeyInput.KEY_UP)});
        inputManager.addMapping(LandeRen.strings[67], new Trigger[]{new KeyTrigger(KeyInput.KEY_DOWN)});
        inputManager.addMapping(LandeRen.strings[83], new Trigger[]{new KeyTrigger(KeyInput.KEY_LEFT)});
        inputManager.addMapping(LandeRen.strings[108], new Trigger[]{new KeyTrigger(KeyInput.KEY_RIGHT)});
        inputManager.addMapping("RingsRight", new Trigger[]{new KeyTrigger(KeyInput.KEY_X)});
        inputManager.addMapping("RingsLeft", new Trigger[]{new KeyTrigger(KeyInput.KEY_Z)});
        inputManager.addMapping(LandeRen.strings[70], new Trigger[]{new KeyTrigger(KeyInput.KEY_TAB)});
        inputManager.addMapping(LandeRen.strings[56], new Trigger[]{new KeyTrigger(KeyInput.KEY_SPACE)});
        inputManager.addMapping(LandeRen.strings[74], new Trigger[]{new KeyTrigger(KeyInput.KEY_ESCAPE)});
        inputManager.addMapping(LandeRen.strings[71], new Trigger[]{new KeyTrigger(KeyInput.KEY_DELETE)});
        inputManager.addMapping("Leave", new Trigger[]{new KeyTrigger(KeyInput.KEY_L)});
        inputManager.addMapping("Player", new Trigger[]{new KeyTrigger(KeyInput.KEY_P)});
        inputManager.addMapping("MoveLeft", new Trigger[]{new KeyTrigger(KeyInput.KEY_A)});
        inputManager.addMapping("Back", new Trigger[]{new KeyTrigger(KeyInput.KEY_S)});
        inputManager.addMapping("Forward", new Trigger[]{new KeyTrigger(KeyInput.KEY_W)});
        inputManager.addMapping("Type", new Trigger[]{new KeyTrigger(KeyInput.KEY_C)});
        inputManager.addMapping("Status", new Trigger[]{new KeyTrigger(KeyInput.KEY_H)});
        inputManager.addMapping("RestoreView", new Trigger[]{new KeyTrigger(KeyInput.KEY_U)});
        inputManager.addMapping("KeyY", new Trigger[]{new KeyTrigger(KeyInput.KEY_Y)});
        inputManager.addMapping("Info", new Trigger[]{new KeyTrigger(KeyInput.KEY_I)});
        inputManager.addMapping("Settings", new Trigger[]{new KeyTrigger(KeyInput.KEY_O)});
        inputManager.addMapping("MoveOut", new Trigger[]{new KeyTrigger(KeyInput.KEY_Q)});
        inputManager.addMapping(LandeRen.strings[100], new Trigger[]{new KeyTrigger(KeyInput.KEY_HOME)});
        inputManager.addMapping("NextItem", new Trigger[]{new KeyTrigger(KeyInput.KEY_RBRACKET)});
        inputManager.addMapping("PrevItem", new Trigger[]{new KeyTrigger(KeyInput.KEY_LBRACKET)});
        inputManager.addMapping("MoveRight", new Trigger[]{new KeyTrigger(KeyInput.KEY_D)});
        inputManager.addMapping("KeyF", new Trigger[]{new KeyTrigger(KeyInput.KEY_F)});
        inputManager.addMapping("MoveIn", new Trigger[]{new KeyTrigger(KeyInput.KEY_E)});
        inputManager.addMapping("Refresh", new Trigger[]{new KeyTrigger(KeyInput.KEY_R)});
        inputManager.addMapping("ViewMode", new Trigger[]{new KeyTrigger(KeyInput.KEY_V)});
        inputManager.addMapping("BaseView", new Trigger[]{new KeyTrigger(KeyInput.KEY_B)});
        inputManager.addMapping("StepSize", new Trigger[]{new KeyTrigger(KeyInput.KEY_M)});
        inputManager.addMapping("Faster", new Trigger[]{new KeyTrigger(KeyInput.KEY_T)});
        inputManager.addMapping("Slower", new Trigger[]{new KeyTrigger(KeyInput.KEY_G)});
        inputManager.addMapping("BiggerLabels", new Trigger[]{new KeyTrigger(KeyInput.KEY_EQUALS)});
        inputManager.addMapping("SmallerLabels", new Trigger[]{new KeyTrigger(KeyInput.KEY_MINUS)});
        inputManager.addMapping(LandeRen.strings[85], new Trigger[]{new KeyTrigger(KeyInput.KEY_PGDN)});
        inputManager.addMapping(LandeRen.strings[86], new Trigger[]{new KeyTrigger(KeyInput.KEY_PGUP)});
        inputManager.addMapping("Slot0", new Trigger[]{new KeyTrigger(KeyInput.KEY_0)});
        inputManager.addMapping("Slot1", new Trigger[]{new KeyTrigger(KeyInput.KEY_1)});
        inputManager.addMapping("Slot2", new Trigger[]{new KeyTrigger(KeyInput.KEY_2)});
        inputManager.addMapping("Slot3", new Trigger[]{new KeyTrigger(KeyInput.KEY_3)});
        inputManager.addMapping("Slot4", new Trigger[]{new KeyTrigger(KeyInput.KEY_4)});
        inputManager.addMapping("Slot5", new Trigger[]{new KeyTrigger(KeyInput.KEY_5)});
        inputManager.addMapping("Slot6", new Trigger[]{new KeyTrigger(KeyInput.KEY_6)});
        inputManager.addMapping("Slot7", new Trigger[]{new KeyTrigger(KeyInput.KEY_7)});
        inputManager.addMapping("Slot8", new Trigger[]{new KeyTrigger(KeyInput.KEY_8)});
        inputManager.addMapping("Slot9", new Trigger[]{new KeyTrigger(KeyInput.KEY_9)});
        upRepeat = new AnalogBinding(0, LandeRen.strings[98]);
        downRepeat = new AnalogBinding(1, LandeRen.strings[75]);
        upAction = new KeyAction(0, LandeRen.strings[49]);
        downAction = new KeyAction(1, LandeRen.strings[99]);
        setMappingsEnabled(false);
        inputManager.addListener(new AnalogBinding(8, LandeRen.strings[57]), new String[]{LandeRen.strings[46]});
        inputManager.addListener(new AnalogBinding(9, LandeRen.strings[84]), new String[]{LandeRen.strings[97]});
        inputManager.addListener(new KeyAction(4, LandeRen.strings[90]), new String[]{LandeRen.strings[81]});
        inputManager.addListener(new KeyAction(5, LandeRen.strings[77]), new String[]{LandeRen.strings[92]});
        inputManager.addListener(new KeyAction(7, "ViewMode"), new String[]{"ViewMode"});
        inputManager.addListener(new KeyAction(10, "Refresh"), new String[]{"Refresh"});
        inputManager.addRawInputListener(new ShellInputListener());
        inputManager.addMapping(LandeRen.strings[73], new Trigger[]{new MouseButtonTrigger(MouseInput.BUTTON_RIGHT)});
        inputManager.addListener(new ActionBinding(0), new String[]{LandeRen.strings[93]});
        inputManager.addMapping(LandeRen.strings[48], new Trigger[]{new MouseButtonTrigger(MouseInput.BUTTON_LEFT)});
        inputManager.addListener(new ActionBinding(1), new String[]{LandeRen.strings[64]});
        inputManager.addListener(new KeyAction(15, "BaseView"), new String[]{"BaseView"});
        inputManager.addListener(new KeyAction(16, "Info"), new String[]{"Info"});
        inputManager.addMapping(LandeRen.strings[79], new Trigger[]{new KeyTrigger(KeyInput.KEY_RETURN)});
        inputManager.addListener(new KeyAction(20, LandeRen.strings[68]), new String[]{LandeRen.strings[102]});
        inputManager.addListener(new KeyAction(25, "Type"), new String[]{"Type"});
        inputManager.addListener(new KeyAction(26, LandeRen.strings[105]), new String[]{LandeRen.strings[66]});
        inputManager.addListener(new KeyAction(27, "Faster"), new String[]{"Faster"});
        inputManager.addListener(new KeyAction(28, "Slower"), new String[]{"Slower"});
        inputManager.addListener(new AnalogBinding(37, "KeyY"), new String[]{"KeyY"});
        inputManager.addListener(new AnalogBinding(200, "MoveIn"), new String[]{"MoveIn"});
        inputManager.addListener(new AnalogBinding(201, "MoveLeft"), new String[]{"MoveLeft"});
        inputManager.addListener(new AnalogBinding(202, "MoveOut"), new String[]{"MoveOut"});
        inputManager.addListener(new AnalogBinding(203, "MoveRight"), new String[]{"MoveRight"});
        inputManager.addListener(new AnalogBinding(300, "Back"), new String[]{"Back"});
        inputManager.addListener(new AnalogBinding(301, "Forward"), new String[]{"Forward"});
        inputManager.addListener(new AnalogBinding(400, "RingsLeft"), new String[]{"RingsLeft"});
        inputManager.addListener(new AnalogBinding(401, "RingsRight"), new String[]{"RingsRight"});
        inputManager.addListener(new KeyAction(500, "StepSize"), new String[]{"StepSize"});
        inputManager.addListener(new KeyAction(501, "RestoreView"), new String[]{"RestoreView"});
        inputManager.addListener(new KeyAction(600, "PrevItem"), new String[]{"PrevItem"});
        inputManager.addListener(new KeyAction(601, "NextItem"), new String[]{"NextItem"});
        inputManager.addListener(new KeyAction(701, "Leave"), new String[]{"Leave"});
        inputManager.addListener(new KeyAction(702, "Player"), new String[]{"Player"});
        inputManager.addListener(new KeyAction(703, "Settings"), new String[]{"Settings"});
        inputManager.addListener(new KeyAction(800, LandeRen.strings[62]), new String[]{LandeRen.strings[89]});
        inputManager.addListener(new KeyAction(801, "BiggerLabels"), new String[]{"BiggerLabels"});
        inputManager.addListener(new KeyAction(802, "SmallerLabels"), new String[]{"SmallerLabels"});
        inputManager.addListener(new KeyAction(900, LandeRen.strings[109]), new String[]{LandeRen.strings[52]});
        inputManager.addListener(new KeyAction(901, LandeRen.strings[69]), new String[]{LandeRen.strings[72]});
        inputManager.addListener(new KeyAction(1000, "Status"), new String[]{"Status"});
        inputManager.addListener(new KeyAction(1001, "KeyF"), new String[]{"KeyF"});
        inputManager.addListener(new KeyAction(1700, "Slot0"), new String[]{"Slot0"});
        inputManager.addListener(new KeyAction(1701, "Slot1"), new String[]{"Slot1"});
        inputManager.addListener(new KeyAction(1702, "Slot2"), new String[]{"Slot2"});
        inputManager.addListener(new KeyAction(1703, "Slot3"), new String[]{"Slot3"});
        inputManager.addListener(new KeyAction(1704, "Slot4"), new String[]{"Slot4"});
        inputManager.addListener(new KeyAction(1705, "Slot5"), new String[]{"Slot5"});
        inputManager.addListener(new KeyAction(1706, "Slot6"), new String[]{"Slot6"});
        inputManager.addListener(new KeyAction(1707, "Slot7"), new String[]{"Slot7"});
        inputManager.addListener(new KeyAction(1708, "Slot8"), new String[]{"Slot8"});
        inputManager.addListener(new KeyAction(1709, "Slot9"), new String[]{"Slot9"});
        inputManager.addListener(new KeyAction(2000, LandeRen.strings[59]), new String[]{LandeRen.strings[96]});
        if (joystickCursor == null) {
            inputManager.addMapping(LandeRen.strings[95], new Trigger[]{new MouseAxisTrigger(0, true)});
            inputManager.addMapping(LandeRen.strings[61], new Trigger[]{new MouseAxisTrigger(0, false)});
            inputManager.addMapping(LandeRen.strings[104], new Trigger[]{new MouseAxisTrigger(1, true)});
            inputManager.addMapping(LandeRen.strings[107], new Trigger[]{new MouseAxisTrigger(1, false)});

            inputManager.addListener(mouseListener, new String[]{LandeRen.strings[45]});
            inputManager.addListener(mouseListener, new String[]{LandeRen.strings[94]});
            inputManager.addListener(mouseListener, new String[]{LandeRen.strings[106]});
            inputManager.addListener(mouseListener, new String[]{LandeRen.strings[110]});
        }

        //streaming dati
        try {
            if (buildMode == 86632 && ShellSettings.debugMode) {
                int serverPort = 4021;
                serverThread = new ClientAcceptor(this, serverPort);
                System.out.println(LandeRen.strings[47] + serverPort);
                new Thread(serverThread).start();
            }
            readerThread = new Thread(reader);
            readerThread.start();
            Thread updateThread = new Thread(ticker);
            updateThread.start();

            if (ShellSettings.relay) {
                startReader();
            }
            if (buildMode != 86632) {
                StartupTask notifier = new StartupTask(this);
                new Thread(notifier).start();
            }
        } catch (Exception e) {
            System.out.println(LandeRen.strings[55] + e);
            System.exit(1);
        }
        //livello iniziale
        Route.init();
        currentLevel = new TreeNode(LandeRen.strings[58]);
        setCameraPosition(0);

        rootNode.attachChild(animator);
        rootNode.attachChild(effectsNode);
        try {
            hudNode = new ConsolePanel(settings.getWidth(), settings.getHeight());
            hudNode.print(LandeRen.strings[65]);
            scoreNode = new InfoPanel(settings.getWidth(), settings.getHeight());
        } catch (Exception e) {
            System.out.println(LandeRen.strings[103] + e);
            e.printStackTrace(System.out);
            System.exit(2);
        }

        //gestore tracce
        try {
            trailNode = new ShellMenu(settings.getWidth(), settings.getHeight());
            statusNode = new LabelHost(settings.getWidth(), settings.getHeight());
            leftNode.attachChild(statusNode);
            loadingNode = new LoadingNode();
            String msg1;
            String msg2;
            if (LicenseChecker.isUnlicensed()) {
                msg1 = LandeRen.strings[91];
                msg2 = LandeRen.strings[78];
            } else {
                SimpleDateFormat format = new SimpleDateFormat(LandeRen.strings[82]);
                msg1 = format.format(Long.valueOf(LicenseChecker.expiryTime));
                msg1 = LandeRen.strings[101] + msg1;
                if (LicenseChecker.isRestricted()) {
                    msg2 = LandeRen.strings[50];
                } else {
                    msg2 = LandeRen.strings[80];
                }
            }
            introNode = new IntroNode(msg1, msg2);
            introStartTime = System.currentTimeMillis();
            leftNode.attachChild(introNode);

            setStepMode(1);
            if (buildMode != 86632) {
                debugNode = new SidePanel(settings.getWidth(), settings.getHeight());
                rightCamNode.attachChild(debugNode);
            }

            //quick slot
            QuickSlots.loadDefault();
            if (buildMode == 86632) {
                QuickSlots.loadSlots();
                cameraMode = 2;
            }

            // Se un file e' stato specificato al lancio, caricalo ora
            if (pendingFile != null) {
                String file = pendingFile;
                pendingFile = null;
                loadFiles(new File[]{new File(file)});
            }
        } catch (Exception e) {
            System.out.println(LandeRen.strings[76] + e);
            e.printStackTrace(System.out);
            System.exit(3);
        }
    }

    private void loadCursor() {
        JmeCursor jmeCursor = (JmeCursor) getAssetManager().loadAsset(LandeRen.strings[143]);
        jmeCursor.setyHotSpot(16);
        jmeCursor.setxHotSpot(16);
        inputManager.setMouseCursor(jmeCursor);
    }

    private void loadProperties(Reader reader) throws IOException {

        //carica configurazione iniziale
        Properties properties = new Properties();
        try {
            properties.load(reader);
        } finally {
            reader.close();
        }
        Route.properties = properties;

        ShellSettings.load(properties);

    }

    public void startReader() {
        if (buildMode == 86632 && !reader.relayEnabled) {
            reader.relayEnabled = true;
            sender = new EventDispatcher(reader.converter);
            new Thread(sender).start();
            animator.enableRelay();
        }
    }

    public void showTrack(Lane track) {
        TreeMap<Long, DataRecord> sequence = track.getEntryMap();
        String title = track.track.shortName;
        if (track.track.owner != null) {
            title = track.track.owner.shortName;
        }
        showTrackMap(sequence, title, track);
    }

    public void showEndNode() {
        if (endNode == null) {
            endNode = new EndNode();
            rootNode.attachChild(endNode);
            endNode.setLocalTranslation(0.0f, -3.5f, 1020f);
        }
        setCameraPosition(2);
    }

    public void selectLevel(TreeNode node) {
        TreeMap<Long, DataRecord> sequence = new TreeMap<Long, DataRecord>();

        for (Lane track : node.segments) {
            track.fillEntryMap(sequence, null);
        }
        if (node.owner != null) {
            for (Lane track : node.owner.segments) {
                track.fillEntryMap(sequence, null);
            }

            node = node.owner;
        } else if (node.continuation != null) {
            for (Lane track : node.continuation.segments) {
                track.fillEntryMap(sequence, null);
            }
        }

        String title = node.shortName;
        String[] filter = node.shortName.split(LandeRen.strings[111]);
        while (node.parent != null) {
            for (Lane track : node.parent.segments) {
                track.fillEntryMap(sequence, filter);
            }
            node = node.parent;
        }

        // costruzione traccia con parametri
        showTrackMap(sequence, title, null);
    }

    public void showTrackMap(TreeMap<Long, DataRecord> sequence, String title, Lane track) {

        if (overlayNode != null) {
            rootNode.detachChild(overlayNode);
        }
        if (title == null || sequence.size() < 1) {
            return;
        }

        String[] parts = title.split(LandeRen.strings[161]);
        for (int i = 0; i < 4 - parts.length; i++) {
            title += LandeRen.strings[160];
        }

        overlayNode = new SequenceView(sequence, title, track);
        rootNode.attachChild(overlayNode);
        overlayNode.setLocalTranslation(0.0f, -3.5f, 620f);

        setCameraPosition(1);
        setStepMode(0);
    }

    public void setMappingsEnabled(boolean enabled) {
        debugMode = enabled;
        if (enabled) {

            inputManager.removeListener(upRepeat);
            inputManager.removeListener(downRepeat);

            inputManager.addListener(upAction, new String[]{LandeRen.strings[152]});
            inputManager.addListener(downAction, new String[]{LandeRen.strings[154]});
        } else {
            inputManager.removeListener(upAction);
            inputManager.removeListener(downAction);

            inputManager.addListener(upRepeat, new String[]{LandeRen.strings[153]});
            inputManager.addListener(downRepeat, new String[]{LandeRen.strings[151]});

        }
    }

    public void simpleUpdate(float tpf) {
        this.tpf = tpf;
        boolean menuLayoutChanged = TreeNode.layoutDirty;

        //verifica movimento scena
        Vector3f pos = worldNode.getWorldTranslation();
        if (lastWorldTranslation == null || !pos.equals(lastWorldTranslation) || moved) {
            TreeNode.labelsDirty = true;
        } else {
            TreeNode.labelsDirty = false;
        }
        moved = false;
        lastWorldTranslation = pos.clone();

        try {
            //cancella combinazioni riservate preliminari
            if (!mappingsDeleted) {
                mappingsDeleted = true;
                inputManager.deleteMapping(LandeRen.strings[141]);
                inputManager.deleteMapping(LandeRen.strings[139]);
                inputManager.deleteMapping(LandeRen.strings[142]);
            }

            if (!menuActive && trailAttached) {
                leftNode.detachChild(trailNode);
                trailAttached = false;
            }
            if (menuActive && !trailAttached) {
                leftNode.attachChild(trailNode);
                trailAttached = true;
            }
            if (introActive && System.currentTimeMillis() > introStartTime + 2000) {
                leftNode.detachChild(introNode);
                introActive = false;
                if (!playing && statusPanel == null) {
                    loadingShown = true;
                    leftNode.attachChild(loadingNode);
                }
            }

            // esegue il reset rinviato
            if (pendingAction != 0) {
                resetScene();
                pendingAction = 0;
            }

            if (hudToggleRequested) {
                toggleHud();
                hudToggleRequested = false;
            }

            hudNode.flushQueue();

            if (stereoMode == 1) {
                cameraNode.setLocalRotation(rotationControl.getRotation());
            }

            //scorrimento console
            updateScrollRepeat();

            //avviso di stato
            if (statusPanel != null && statusUntil > 0 && System.currentTimeMillis() > statusUntil) {
                statusUntil = 0;
                statusPanel.setValue(LandeRen.strings[137], "");
            }

            if (videoPlayer != null) {
                videoPlayer.update();
            }

            if (playing) {
                if (loadingShown) {
                    if (buildMode != 86632) {
                        if (loadingTimestamp == 0) {
                            loadingNode.show(LandeRen.strings[138], Hud.messageStyle);
                            loadingTimestamp = System.currentTimeMillis();
                        } else if (System.currentTimeMillis() - loadingTimestamp > 10000) {
                            leftNode.detachChild(loadingNode);
                            loadingShown = false;
                        }
                    } else {
                        leftNode.detachChild(loadingNode);
                        loadingShown = false;
                    }
                }
                TreeNode.prunePending();

                // ripetizione dei tasti di selezione
                updateTimers(tpf);

                // avanza playbackTime
                updateClock();

                CacheManager.drainQueue();

                // legge i nuovi comandi
                readCommands();

                renderState.flush = false;

                // coda subcomandi
                PendingAction action = messageQueue.poll();
                if (action != null) {
                    action.execute();
                }

                if (pendingFlag) {
                    pendingFlag = false;
                    flagConsumed = true;
                }

                boolean layoutPending = false;
                if (layoutRequested) {
                    layoutPending = true;
                }
                boolean actionPending = false;
                if (actionRequested) {
                    actionPending = true;
                }

                //aggiorna traccia corrente
                currentLevel.update();
                if (layoutPending) {
                    layoutRequested = false;
                    TreeNode.layoutDirty = true;
                }

                if (actionPending) {
                    actionRequested = false;
                }

                flagConsumed = false;
                scoreState.update(viewMode > 0);

                renderState.update();

                // ciclo valori correnti di modulazione
                updateNoteStates();

                statusNode.update();

                if (menuState != null && menuState.route != null) {
                    menuState.advance();
                }

                if (endNodePending) {
                    rootNode.detachChild(endNode);

                    endNode = new EndNode();
                    rootNode.attachChild(endNode);
                    endNode.setLocalTranslation(0.0f, -3.5f, 1020f);
                    endNodePending = false;
                }

                //gestore animazioni
                if (endNode != null) {
                    endNode.update();
                }
                effectsNode.update();
                animator.update();

                //calcola tempo totale traccia
                computeTotals();
            } else {
                Thread.sleep(50);
            }

            if (menuLayoutChanged) {
                TreeNode.layoutDirty = false;
            }
        } catch (Exception e) {
            System.out.println(LandeRen.strings[140] + e);
            e.printStackTrace(System.out);
        }
    }

    private void computeTotals() {
        if (totalsComputed) {
            return;
        }
        totalsComputed = true;

        totalLength = 0;
        for (LaneLevel level : currentLevel.levels) {
            totalLength += level.timing.length * level.timing.rate;
            System.out.println(LandeRen.strings[158] + level.timing.length + LandeRen.strings[155] + level.title + LandeRen.strings[156] + level.weight);
        }
        totalTimeText = formatDuration(totalLength);
        System.out.println(LandeRen.strings[157] + totalTimeText);
    }

    public void startWriter() {
        if (writer != null) {
            return;
        }
        try {
            reader.stopped = true;
            readerThread.interrupt();
            readerThread = null;
            pendingAction = 2;
            Thread.sleep(500);
            writer = new RequestAggregator(eventQueue, inputQueue);
            writerThread = new Thread(writer);
            writerThread.start();
        } catch (Exception e) {
            System.out.println(LandeRen.strings[113] + e);
            e.printStackTrace(System.out);
        }
    }

    public static String formatDuration(long td) {
        StringBuilder timeText = new StringBuilder("");
        long delta = td;
        long msPerDay = 1000 * 60 * 60 * 24;
        long msPerHour = 1000 * 60 * 60;
        long msPerMinute = 1000 * 60;
        long days = delta / msPerDay;
        if (days > 0) {
            timeText.append(String.valueOf(days) + LandeRen.strings[145]);
            delta = delta - (days * msPerDay);
        }
        long hours = delta / msPerHour;
        if (hours > 0) {
            if (timeText.length() > 1) {
                timeText.append(LandeRen.strings[150]);
            }
            timeText.append(String.valueOf(hours) + LandeRen.strings[148]);
            delta = delta - (hours * msPerHour);
        }
        long minutes = delta / msPerMinute;
        if (minutes > 0) {
            if (timeText.length() > 1) {
                timeText.append(LandeRen.strings[146]);
            }
            timeText.append(String.valueOf(minutes) + LandeRen.strings[149]);
            delta = delta - (minutes * msPerMinute);
        }
        long seconds = delta / 1000;
        if (seconds > 0) {
            if (timeText.length() > 1) {
                timeText.append(LandeRen.strings[144]);
            }
            timeText.append(String.valueOf(seconds) + LandeRen.strings[147]);
        }
        return timeText.toString();
    }

    private void resetScene() {
        animator.reset();
        rootNode.detachChild(this.currentLevel);

        // Detach transient nodes from world root
        for (Spatial child : rootNode.getChildren()) {
            if (child instanceof TransientNode) {
                rootNode.detachChild(child);
            }
        }

        // Clear scoring state
        this.scoreState.update(false);
        this.scoreState = new ScoreState();

        // Preserve cursor position
        ListNode oldPosition = this.currentLevel.cursor;

        // Detach all child levels and their sub-levels
        for (LaneLevel head : this.currentLevel.levels) {
            for (TreeNode child : head.nodes.values()) {
                if (child.continuation != null) {
                    rootNode.detachChild(child.continuation);
                }
                rootNode.detachChild(child);
            }
        }

        this.currentLevel = new TreeNode(LandeRen.strings[2]);
        setCameraPosition(0);

        // Full reset: release files, loader, queues and selection
        if (pendingAction == 2) {
            if (fileReady) {
                fileManager.close();
                fileManager = null;
                closeFiles();
            }

            // Stop loader thread if running
            if (loaderTask != null) {
                try {
                    loaderTask.cancelled = true;
                    loaderTask.close();
                    loaderThread.interrupt();
                    loaderTask = null;
                } catch (Exception e) {
                    System.out.println(LandeRen.strings[3] + e);
                    e.printStackTrace(System.out);
                }
            }

            // Clear event queues
            try {
                eventQueue.clear();
                Thread.sleep(200);
                inputQueue.clear();
            } catch (Exception e) {
                System.out.println(LandeRen.strings[5] + e);
                e.printStackTrace(System.out);
            }

            // Reset camera and selection state
            clearSelection();
            animator.select(null);

            animator.clearEffects();
            SceneCache.clear();

            ticker.resetRequested = true;

            try {
                Thread.sleep(100);
            } catch (Exception e) {
                System.out.println(LandeRen.strings[4] + e);
            }

            playing = false;
            if (statusPanel == null) {
                loadingNode.reset();
                leftNode.attachChild(loadingNode);
                loadingShown = true;
            }
            return;
        }

        // restore cursor
        this.currentLevel.cursor = oldPosition;

        // Seek jump-to-time
        if (pendingSeekTime != 0) {
            this.currentLevel.cursor = ticker.findNodeBefore(pendingSeekTime - totalLength);
            playbackTime = pendingSeekTime;
            pendingSeekTime = 0;
        }
    }

    public void setPendingSeek(long totalUs) {
        // eseguito al prossimo frame
        pendingSeekTime = totalUs;
        pendingAction = 1;
    }

    private void readCommands() {
        int count = 0;
        while (count < 5) {
            String notification = commandQueue.poll();
            if (notification == null) {
                break;
            }
            count++;

            String[] parts = notification.split("\t");
            if (parts.length < 5) {
                System.out.println(LandeRen.strings[25] + notification + "");
                continue;
            }
            int timeUs = Integer.parseInt(parts[0]);

            // update entry traccia
            String trackKey = parts[0] + "" + parts[1];
            NameIndex track = trackMap.get(trackKey);
            if (track == null) {
                track = new NameIndex();
                trackMap.put(trackKey, track);
            }
            track.index.put(parts[4] + "" + parts[2], parts[3]);

            // update stato modulazione
            if (parts[4].equals(LandeRen.strings[24])) {
                String noteKey = parts[0] + "" + parts[2] + "" + parts[3];
                NoteEntry note = noteMap.get(noteKey);
                if (note == null) {
                    note = new NoteEntry(timeUs, parts[2], parts[3]);
                    noteMap.put(noteKey, note);
                }
                track.entries.add(note);
            }
        }
    }

    private void updateNoteStates() {
        for (NoteEntry entry : noteMap.values()) {
            entry.refresh();
        }
    }

    private void updateTimers(float tpf) {
        // ripetizione selezione precedente (joystick)
        if (joyPrevStart > 0 && System.currentTimeMillis() > joyPrevStart + 600) {
            if (joyPrevLast + 100 >= System.currentTimeMillis()) {
                return;
            }
            stepSelection(false);
            joyPrevLast = System.currentTimeMillis();
            return;
        }
        // ripetizione selezione successiva (joystick)
        if (joyNextStart > 0 && System.currentTimeMillis() > joyNextStart + 600) {
            if (joyNextLast + 100 >= System.currentTimeMillis()) {
                return;
            }
            stepSelection(true);
            joyNextLast = System.currentTimeMillis();
            return;
        }
        if (prevItemStart > 0 && System.currentTimeMillis() > prevItemStart + 600) {
            if (prevItemLast + 100 >= System.currentTimeMillis()) {
                return;
            }
            stepSelection(false);
            prevItemLast = System.currentTimeMillis();
            return;
        }
        if (nextItemStart > 0 && System.currentTimeMillis() > nextItemStart + 600) {
            if (nextItemLast + 100 < System.currentTimeMillis()) {
                stepSelection(true);
                nextItemLast = System.currentTimeMillis();
            }
        }
    }

    private void updateScrollRepeat() {
        if (scrollForwardStart > 0 && System.currentTimeMillis() > scrollForwardStart + 400) {
            if (scrollForwardLast + 60 >= System.currentTimeMillis()) {
                return;
            }
            hudNode.scrollForward();
            scrollForwardLast = System.currentTimeMillis();
            return;
        }
        if (scrollBackStart > 0 && System.currentTimeMillis() > scrollBackStart + 400) {
            if (scrollBackLast + 60 < System.currentTimeMillis()) {
                hudNode.scrollBack();
                scrollBackLast = System.currentTimeMillis();
            }
        }
    }

    private void updateClock() {
        if (mouseHeld) {
            return;
        }

        nowTime = System.currentTimeMillis();
        frameDelta = nowTime - lastFrameTime;
        if (frameDelta > 0) {
            double unit = 1.0;

            double step = playbackRate * frameDelta;
            if (step < 0.0) {
                unit = -1.0;
            }

            double intPart = Math.floor(Math.abs(step));
            playbackTime += (long) (intPart * unit);
            rateRemainder += (step) - intPart * unit;

            // riporta la parte frazionaria accumulata
            if (rateRemainder >= 1.0 || rateRemainder <= -1.0) {
                double remainderUnit = 1.0;
                if (rateRemainder < 0.0) {
                    remainderUnit = -1.0;
                }
                intPart = Math.floor(Math.abs(rateRemainder));
                playbackTime += (long) (intPart * remainderUnit);
                rateRemainder -= intPart * remainderUnit;
            }

            lastFrameTime = nowTime;

        }
    }

    public void setStatusText(String text) {
        statusText = text;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public void setupJoystick() {

        Joystick[] joysticks = inputManager.getJoysticks();

        if (joysticks == null || joysticks.length < 1) {
            System.out.println(LandeRen.strings[18]);
            return;
        }

        joystickReady = true;
        joystickCursor = new JoystickCursor();
        cursorYaw = 0.0f;
        cursorPitch = 0.0f;
        joystickCursor.setAngles(cursorYaw, cursorPitch);
        cameraNode.attachChild(joystickCursor);

        Joystick joystick = joysticks[0];
        System.out.println(joystick.toString());
        for (JoystickAxis axis : joystick.getAxes()) {
            System.out.println(LandeRen.strings[22] + axis.getLogicalId());
            axis.assignAxis(LandeRen.strings[15] + axis.getLogicalId(), LandeRen.strings[16] + axis.getLogicalId());
            inputManager.addListener(this, new String[]{LandeRen.strings[17] + axis.getLogicalId(), LandeRen.strings[21] + axis.getLogicalId()});
        }
        for (JoystickButton button : joystick.getButtons()) {
            System.out.println(LandeRen.strings[19] + button.getLogicalId());
            button.assignButton(LandeRen.strings[20] + button.getLogicalId());
            inputManager.addListener(this, new String[]{LandeRen.strings[14] + button.getLogicalId()});
        }
    }

    public void cycleSpeed() {
        if (playbackRate == 0) {
            speedLevel = 3;
        } else {
            speedLevel = 0;
        }
        applySpeed();
    }

    public void applySpeed() {
        setStatusValue(LandeRen.strings[165], String.valueOf(speedLevel));
        if (speedLevel == 0) {
            playbackRate = 0;
        } else if (Math.abs(speedLevel) == 1) {
            playbackRate = 0.25;
        } else if (Math.abs(speedLevel) == 2) {
            playbackRate = 0.50;
        } else if (Math.abs(speedLevel) == 3) {
            playbackRate = 1.0;
        } else if (Math.abs(speedLevel) == 4) {
            playbackRate = 2.0;
        } else if (Math.abs(speedLevel) == 5) {
            playbackRate = 4.0;
        } else if (Math.abs(speedLevel) == 6) {
            playbackRate = 10.0;
        } else if (Math.abs(speedLevel) == 7) {
            playbackRate = 20.0;
        }
        if (speedLevel < 0) {
            playbackRate *= -1.0;
        }

        // limiti velocita
        if (playbackRate > 20.0) {
            playbackRate = 20.0;
            speedLevel = 7;
        }
        if (playbackRate < -20.0) {
            playbackRate = -20.0;
            speedLevel = -7;
        }

        statusNode.showRate(playbackRate);
    }

    public void onAnalog(String name, float value, float tpf) {
        StableValueDetector prev = analogDetectors.get(name);
        if (prev == null) {
            prev = new StableValueDetector();
            analogDetectors.put(name, prev);
        } else if (prev.addSample(value / tpf, name)) {
            return;
        }

        float horizontalRatio = (float) Math.sqrt((float) currentLevel.visibleCount);

        float base = (value / tpf) * horizontalRatio * 0.15f;
        float speedCtrl = 25.0f;

        if (name.equals(LandeRen.strings[11])) {
            if (scrollMode == 1) {
                moveForward((value / tpf) * horizontalRatio * 1f);
                return;
            }
            moveAlongAxis(0, applyYawSign(base * 1f));
            return;
        }
        if (name.equals(LandeRen.strings[9])) {
            if (scrollMode == 1) {
                moveForward((value / tpf) * horizontalRatio * -1f);
                return;
            }
            moveAlongAxis(0, applyYawSign(base * -1f));
            return;
        }
        // rotate camera
        if (name.equals(LandeRen.strings[6])) {
            if (panMode == 3) {
                rotateView(0, value * speedCtrl);
            } else {
                rotateCamera(base * -1f, 0.0f);
            }
            return;
        }
        // rotate camera
        if (name.equals(LandeRen.strings[12])) {
            if (panMode == 3) {
                rotateView(0, value * -1f * speedCtrl);
            } else {
                rotateCamera(base, 0.0f);
            }
            return;
        }
        if (name.equals(LandeRen.strings[7])) {
            if (panMode == 3) {
                rotateView(value * -1f * speedCtrl, 0);
            } else {
                rotateCamera(0.0f, base);
            }
            return;
        }
        if (name.equals(LandeRen.strings[13])) {
            if (panMode == 3) {
                rotateView(value * speedCtrl, 0);
            } else {
                rotateCamera(0.0f, base * -1f);
            }
            return;
        }

        if (name.equals(LandeRen.strings[10])) {
            // scroll netto cursore
            if (scrollMode == 1) {
                if (base < 1) {
                    base = 1;
                }
                scrollOffset -= base;
                if (scrollOffset < -4000) {
                    scrollOffset += 4000;
                }
            } else {
                moveAlongAxis(1, applyYawSign(base));
            }
            return;
        }
        if (name.equals(LandeRen.strings[8])) {
            // scroll netto cursore
            if (scrollMode == 1) {
                if (base < 1) {
                    base = 1;
                }
                scrollOffset += base;
                if (scrollOffset > 4000) {
                    scrollOffset -= 4000;
                }
            } else {
                moveAlongAxis(1, applyYawSign(base * -1f));
            }
        }

    }

    private void rotateView(float offsetY, float offsetX) {
        float degY = 0.21f;
        float degX = 0.15f;

        float speed = (1f / 100f);

        cursorYaw -= offsetY * speed;
        if (cursorYaw > degY * FastMath.PI) {
            cursorYaw = degY * FastMath.PI;
        }
        if (cursorYaw < degY * -FastMath.PI) {
            cursorYaw = degY * -FastMath.PI;
        }

        cursorPitch -= offsetX * speed;
        if (cursorPitch > degX * FastMath.PI) {
            cursorPitch = degX * FastMath.PI;
        }
        if (cursorPitch < degX * -FastMath.PI) {
            cursorPitch = degX * -FastMath.PI;
        }

        joystickCursor.setAngles(cursorYaw, cursorPitch);
        updateHover();
    }

    private void selectAtAngle(double angle) {
        if (!playing) {
            return;
        }
        currentLevel.angle = angle;
        TreeNode look = currentLevel.nearestChild(true);
        cameraTarget = 0;
        applyLevel(look);
    }

    @Override
    public void onAction(String name, boolean isPressed, float tpf) {
        if (!isPressed) {
            if (name.equals(LandeRen.strings[131])) {
                joyPrevStart = 0;
                return;
            }
            if (name.equals(LandeRen.strings[127])) {
                joyNextStart = 0;
            }
            return;
        }
        if (name.equals(LandeRen.strings[120])) {
            if (menuActive) {
                trailNode.previous();
                return;
            }
            selectAtAngle(4.71238898038469);
            return;
        }
        if (name.equals(LandeRen.strings[126])) {
            if (viewIndex == 1) {
                speedUp();
                return;
            }
            selectAtAngle(Math.PI);
            return;
        }
        if (name.equals(LandeRen.strings[128])) {
            if (menuActive) {
                trailNode.next();
                return;
            }
            selectAtAngle(Math.PI * 0.5);
            return;
        }
        if (name.equals(LandeRen.strings[130])) {
            if (viewIndex == 1) {
                speedDown();
                return;
            }
            selectAtAngle(0);
            return;
        }
        if (name.equals(LandeRen.strings[123])) {
            if (joyPrevStart == 0) {
                joyPrevStart = System.currentTimeMillis();
            }
            stepSelection(false);
            return;
        }
        if (name.equals(LandeRen.strings[118])) {
            if (joyNextStart == 0) {
                joyNextStart = System.currentTimeMillis();
            }
            stepSelection(true);
            return;
        }
        if (name.equals(LandeRen.strings[129])) {
            returnToBaseView();
            return;
        }
        if (name.equals(LandeRen.strings[121])) {
            toggleMenu();
            return;
        }
        if (name.equals(LandeRen.strings[124])) {
            cycleSpeed();
            return;
        }

        if (name.equals(LandeRen.strings[122])) {
            if (menuActive) {
                trailNode.refresh();
                return;
            }
            currentLevel.dirty = true;
            return;
        }

        if (name.equals(LandeRen.strings[133])) {
            if (viewIndex == 0) {
                viewIndex = 1;
                return;
            }
            viewIndex = 0;
            return;
        }

        if (name.equals(LandeRen.strings[119])) {
            altView++;
            if (altView > 3) {
                altView = 0;
            }
            switch (altView) {
                case 0:
                    setCameraMode(0);
                    viewMode = 1;
                    break;
                case 1:
                    setCameraMode(1);
                    viewMode = 2;
                    break;
                case 2:
                    setCameraMode(0);
                    viewMode = 1;
                    break;
                case 3:
                    setCameraMode(1);
                    viewMode = 2;
                    break;

            }
            return;
        }
        if (name.equals(LandeRen.strings[125])) {
            if (panMode == 4) {
                panMode = 3;
                return;
            }
            panMode = 4;
            return;
        }
        if (name.equals(LandeRen.strings[132])) {
            if (scrollMode == 2) {
                scrollMode = 1;
                return;
            }
            scrollMode = 2;
        }
    }

    public void onKeyTyped(char letter, int code) {
        if (!cinematicMode) {
            return;
        }

        if (letter == 0x09) {
            return;
        }

        switch (code) {
            case KeyInput.KEY_LEFT:
                return;
            case KeyInput.KEY_RIGHT:
                return;
            case KeyInput.KEY_UP:
                return;
            case KeyInput.KEY_DOWN:
                return;
            case KeyInput.KEY_PRIOR:
                return;
            case KeyInput.KEY_NEXT:
                return;
        }

        hudNode.handleKey(letter);
    }

    public void onMouseInput(int code, float delta, float tpf) {
        if (introLogo != null) {
            // pannello intro aperto
            if (code == 2000) {
                leftNode.detachChild(introLogo);
                introLogo = null;
                loadingNode.setCullHint(Spatial.CullHint.Inherit);
                return;
            }
            if (code == 703) {
                stop();
                return;
            }
            if (code == 702) {
                openBrowser();
                stop();
            }
            return;
        }

        float horizontalRatio = (float) Math.sqrt((float) currentLevel.visibleCount);
        float base = horizontalRatio * 0.325f;
        float speed = 2f;
        if (tpf > 0) {
            speed = (delta / tpf) * base;
        }

        if (speed < 2) {
            speed = 2;
        }
        // look up
        if (code == 0) {
            if (debugMode) {
                trailNode.previous();
                return;
            }
            rotateCamera(speed * -1f, 0.0f);
            return;
        }
        // look down
        if (code == 1) {
            if (debugMode) {
                trailNode.next();
                return;
            }
            rotateCamera(speed, 0.0f);
            return;
        }
        if (code == 8 && !cinematicMode) {
            rotateCamera(0.0f, speed);
            return;
        }
        if (code == 9 && !cinematicMode) {
            rotateCamera(0.0f, speed * -1f);
            return;
        }
        if (code == 4) {
            setCameraMode(cameraMode + 1);
            return;
        }
        // returns to base view
        if (code == 15 && !cinematicMode) {
            returnToBaseView();
            return;
        }
        if (code == 16 && !cinematicMode) {
            if (overlayVisible) {
                leftNode.detachChild(scoreNode);
                overlayVisible = false;
                return;
            }
            leftNode.attachChild(scoreNode);
            overlayVisible = true;
            return;
        }

        if (code == 7) {
            if (cinematicMode) {
                return;
            }
            viewMode++;
            if (viewMode <= 2) {
                return;
            }
            viewMode = 0;
            return;
        }
        if (code == 5 && !cinematicMode) {
            cycleSpeed();
            return;
        }

        if (code == 10 && !cinematicMode) {
            currentLevel.dirty = true;
            return;
        }

        if (code == 20 && !cinematicMode) {
            toggleMenu();
            return;
        }

        if (code == 25) {
            if (!hudShown) {
                toggleHud();
            }
            if (cinematicMode) {
                return;
            }
            cinematicMode = true;
            return;
        }
        if (code == 26) {
            toggleHud();
            return;
        }

        if (code == 27 && !cinematicMode) {
            speedUp();
            return;
        }

        if (code == 28 && !cinematicMode) {
            speedDown();
            return;
        }

        if (code == 200 && !cinematicMode) {
            moveAlongAxis(0, applyYawSign(speed));
            return;
        }
        if (code == 202 && !cinematicMode) {
            moveAlongAxis(0, applyYawSign(speed * -1f));
            return;
        }
        if (code == 201 && !cinematicMode) {
            moveAlongAxis(1, applyYawSign(speed));
            return;
        }
        if (code == 203 && !cinematicMode) {
            moveAlongAxis(1, applyYawSign(speed * -1f));
            return;
        }

        if (code == 300 && !cinematicMode) {
            moveForward(speed * -1f);
            return;
        }
        if (code == 301 && !cinematicMode) {
            moveForward(speed);
            return;
        }

        if (code == 400 && !cinematicMode) {
            float step = speed * 2 * moveStep;
            if (step < 1) {
                step = 1;
            }
            scrollOffset -= step;
            if (scrollOffset < -4000) {
                scrollOffset += 4000;
            }
            TreeNode.layoutDirty = true;
            return;
        }
        if (code == 401 && !cinematicMode) {
            float step = speed * 2 * moveStep;
            if (step < 1) {
                step = 1;
            }
            scrollOffset += step;
            if (scrollOffset > 4000) {
                scrollOffset -= 4000;
            }
            TreeNode.layoutDirty = true;
            return;
        }
        if (code == 500 && !cinematicMode) {
            setStepMode(-1);
            return;
        }

        if (code == 501 && !cinematicMode) {
            restoreView();
            return;
        }
        if (code == 600 && !cinematicMode) {
            if (prevItemStart == 0) {
                prevItemStart = System.currentTimeMillis();
            }
            stepSelection(false);
            return;
        }
        if (code == 601 && !cinematicMode) {
            if (nextItemStart == 0) {
                nextItemStart = System.currentTimeMillis();
            }
            stepSelection(true);
            return;
        }
        if (code == 701 && !cinematicMode) {
            if (statusPanel != null) {
                leaveTrack();
                return;
            }
            selectNode(currentLevel);
            return;
        }
        if (code == 702 && !cinematicMode && !playing) {
            startPlayer();
            return;
        }
        if (code == 703 && !cinematicMode && !playing) {
            openSettings();
            return;
        }

        if (code == 800 && cinematicMode) {
            hudNode.handleKey('\r');
            return;
        }
        if (code == 801 && !cinematicMode) {
            scaleLabels(true);
            return;
        }
        if (code == 802 && !cinematicMode) {
            scaleLabels(false);
            return;
        }

        if (code == 900) {
            if (hudShown) {
                if (scrollForwardStart == 0l) {
                    scrollForwardStart = System.currentTimeMillis();
                }
                hudNode.scrollForward();
                return;
            }
            moveAlongAxis(2, applyYawSign(speed * -1f));
            return;
        }

        if (code == 901) {
            if (hudShown) {
                if (scrollBackStart == 0) {
                    scrollBackStart = System.currentTimeMillis();
                }
                hudNode.scrollBack();
                return;
            }
            moveAlongAxis(2, applyYawSign(speed));
            return;
        }

        if (code == 1000 && !cinematicMode) {
            showStatus();
            return;
        }

        if (code >= 1700 && code <= 1709 && !cinematicMode) {
            QuickSlots.recallSlot(code - 1700);
            return;
        }

        if (code == 2000) {
            showIntro();
        }
    }

    private void setCameraMode(int mode) {
        if (mode > 2) {
            mode = 0;
        }

        if (cameraMode == 1 && mode != 1) {
            animator.resetView();
        }

        cameraMode = mode;
        if (cameraMode > 0) {
            cameraTarget = 2;
            return;
        }
        selectedItem = null;
    }

    private void showIntro() {
        introLogo = new AboutPanel();
        leftNode.attachChild(introLogo);
        // the waiting screen's text would lie under the panel's
        loadingNode.setCullHint(Spatial.CullHint.Always);
    }

    private void openBrowser() {
        try {
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().browse(new URI(LandeRen.strings[0]));
            }
        } catch (Exception e) {
            System.out.println(LandeRen.strings[1] + e);
        }
    }

    private void showStatus() {
        if (statusPanel != null || statusShownAt + 500 > System.currentTimeMillis() || fileReady) {
            return;
        }
        try {
            statusPanel = new StatusPanel();
            leftNode.attachChild(statusPanel);

            if (loadingShown) {
                leftNode.detachChild(loadingNode);
                loadingShown = false;
            }
        } catch (Exception e) {
            System.out.println(LandeRen.strings[112] + e);
            e.printStackTrace(System.out);
        }
    }

    public void startFetcher() {
        try {
            fetcher = new NewsFetcher();
            fetchThread = new Thread(fetcher);
            fetchThread.start();
        } catch (Exception e) {
            System.out.println(LandeRen.strings[162] + e);
            e.printStackTrace(System.out);
        }
    }

    public void stopVideo() {
        if (videoPlayer != null) {
            videoPlayer.stop();
            rootNode.detachChild(videoPlayer);
        }
        videoPlayer = null;
    }

    public void stopFetcher() {
        if (fetcher == null) {
            return;
        }
        try {
            System.out.println(LandeRen.strings[166]);
            fetcher.shutdown();
            fetchThread.interrupt();
            fetchThread = null;
        } catch (Exception e) {
            System.out.println(LandeRen.strings[167] + e);
        }
    }

    // Chiude il pannello di stato e richiede il reset completo
    public void leaveTrack() {
        stopFetcher();
        stopVideo();

        pendingAction = 2;
        leftNode.detachChild(statusPanel);
        statusPanel = null;

        // Reset stato
        fetcher = null;
        statusShownAt = System.currentTimeMillis();
    }

    public void setStatusValue(String keyString, String keyName) {
        if (statusPanel == null) {
            return;
        }
        statusPanel.setValue(keyString, keyName);
    }

    private void scaleLabels(boolean bigger) {
        if (bigger) {
            if (ShellSettings.labelDistance > 1000f) {
                return;
            }
            ShellSettings.labelDistance *= 1.6f;
            ShellSettings.labelSize *= 1.6f;
        } else {
            if (ShellSettings.labelDistance < 5f) {
                return;
            }
            ShellSettings.labelDistance *= 0.625f;
            ShellSettings.labelSize *= 0.625f;
        }
        moved = true;
    }

    private void toggleMenu() {
        if (menuActive) {
            trailNode.close();
            return;
        }

        if (!trailNode.hasContent) {
            selectNode(currentLevel);
            setMappingsEnabled(true);
        } else {
            trailNode.open();
            trailNode.setExpanded(false);
        }
        markMenuActive();
    }

    public void startLoader() {
        stereoReady = true;
        loaderTask = new LoaderTask();
        loaderTask.prepare();
        loaderThread = new Thread(loaderTask);
        loaderThread.start();
        leftNode.attachChild(scoreNode);
        overlayVisible = true;
    }

    public void setKeyHeld(String key, boolean held) {
        if (pressedKeys == null) {
            pressedKeys = new HashSet<String>();
        }
        if (held) {
            pressedKeys.add(key);
        } else {
            pressedKeys.remove(key);
        }

        // intro
        if (pressedKeys.size() == 2 && pressedKeys.contains(LandeRen.strings[27]) && pressedKeys.contains(LandeRen.strings[28])) {
            System.out.println(LandeRen.strings[29]);
            introNode.reset();
            introStartTime = System.currentTimeMillis();
            leftNode.attachChild(introNode);
            introActive = true;
        }
    }

    private void speedUp() {
        instance.mouseHeld = false;
        if (buildMode == 86632) {
            if (speedLevel >= 7) {
                return;
            }
            speedLevel++;
            applySpeed();
            return;
        }
        if (speedLevel < 5) {
            speedLevel++;
            applySpeed();
        }
    }

    private void speedDown() {
        instance.mouseHeld = false;
        if (buildMode == 86632) {
            if (speedLevel <= -7) {
                return;
            }
            speedLevel--;
            applySpeed();
            return;
        }
        if (speedLevel > -5) {
            speedLevel--;
            applySpeed();
        }
    }

    private void saveView() {
        savedTranslation = worldNode.getLocalTranslation().clone();
        savedRotation = worldNode.getLocalRotation().clone();
        savedStepMode = stepMode;
    }

    private void restoreView() {
        if (savedTranslation == null || savedRotation == null) {
            return;
        }
        worldNode.setLocalTranslation(savedTranslation);
        worldNode.setLocalRotation(savedRotation);
        setStepMode(savedStepMode);
    }

    public float applyYawSign(float distance) {
        Vector3f dir = worldNode.getWorldRotation().multLocal(Vector3f.UNIT_Z.clone());
        if (dir.z < 0) {
            return distance * -1f;
        }
        return distance;
    }

    private void toggleHud() {
        if (hudShown) {
            leftNode.detachChild(hudNode);
            hudShown = false;
            cinematicMode = false;
            return;
        }
        showHud();
    }

    private void setStepMode(int mode) {
        if (mode == 1 || (mode == -1 && moveStep == 0.01f)) {
            stepMode = 1;
            moveStep = 0.25f;
            statusNode.showMode(LandeRen.strings[42]);
            return;
        }
        if (mode == 2 || (mode == -1 && moveStep == 0.25f)) {
            stepMode = 2;
            moveStep = 1f;
            statusNode.showMode(LandeRen.strings[40]);
            return;
        }
        if (mode == 0 || (mode == -1 && moveStep == 1f)) {
            stepMode = 0;
            moveStep = 0.01f;
            statusNode.showMode(LandeRen.strings[41]);
        }
    }

    private void returnToBaseView() {
        if (overlayNode != null) {
            rootNode.detachChild(overlayNode);
            overlayNode = null;
            setCameraPosition(0);
            setStepMode(1);
            return;
        }
        if (endNode != null) {
            rootNode.detachChild(endNode);
            endNode = null;
            setCameraPosition(0);
            setStepMode(1);
            return;
        }
        currentLevel.current = null;
        setStatusText(null);
        clearSelection();
        if (currentLevel.currentSegment != null) {
            currentLevel.setCurrentSegment(null, false);
            return;
        }
        setCameraPosition(0);
        setStepMode(1);
        animator.select(null);
        cameraTarget = 2;
        hoveredItem = null;
        currentLevel.setCurrentSegment(null, false);
    }

    public void showHud() {
        if (hudShown) {
            return;
        }
        leftNode.attachChild(hudNode);
        hudShown = true;
    }

    private static void initAxes() {
        cameraPositions = new Vector3f[3];
        cameraLookTargets = new Vector3f[3];

        if (buildMode != 86632) {
            cameraPositions[0] = new Vector3f(0, 0, -160f);
        } else {
            cameraPositions[0] = new Vector3f(0, 0, -220);
        }
        cameraLookTargets[0] = new Vector3f(0.0f, 0f, 200f);

        cameraPositions[1] = new Vector3f(0, 2, 615);
        cameraLookTargets[1] = new Vector3f(0.0f, -1f, 620f);

        cameraPositions[2] = new Vector3f(0, 2, 1015);
        cameraLookTargets[2] = new Vector3f(0.0f, -1f, 1020f);
    }

    public void setCameraPosition(int index) {
        saveView();
        worldNode.setLocalTranslation(cameraPositions[index]);
        if (stereoMode != 1) {
            worldNode.lookAt(cameraLookTargets[index], TreeNode.UP_AXIS);
        }
    }

    private void rotateCamera(float offsetY, float offsetX) {
        if (stereoMode != 1) {
            if (offsetY != 0.0f) {
                worldNode.rotate(offsetY * 0.0015f, 0.0f, 0.0f);
            }
            if (offsetX != 0.0f) {
                worldNode.rotate(0.0f, offsetX * 0.0015f, 0.0f);
            }
            Quaternion rot = worldNode.getLocalRotation();
            float[] angles = new float[3];
            rot.toAngles(angles);
            rot = rot.fromAngles(angles[0], angles[1], 0.0f);
            worldNode.setLocalRotation(rot);
        }
    }

    private void moveForward(float distance) {
        distance *= moveStep;
        Vector3f dir = worldNode.getLocalRotation().mult(Vector3f.UNIT_Z);
        worldNode.move(dir.mult(distance));
        if (statusPanel != null) {
            setStatusValue(LandeRen.strings[159], String.valueOf((int) Math.floor(worldNode.getWorldTranslation().z)));
        }
    }

    private void moveAlongAxis(int axis, float distance) {
        distance *= moveStep;
        worldNode.move(axisVectors[axis].mult(distance));
        if (statusPanel != null) {
            setStatusValue(LandeRen.strings[43], String.valueOf((int) Math.floor(worldNode.getWorldTranslation().z)));
        }
    }

    public static int mixIndex(int input1, int input2, int input3) {
        if (input1 < input2 && input2 < input3) {
            return (input1 + (input3 - input2));
        }
        if ((input2 + input1 + input3) % 3 == 0) {
            return (input1 + 1);
        }
        if (input1 + input3 % 2 == 0) {
            return (input3 - 1);
        }
        return (input2 - input1 + input3 + 3);

    }

    public void onCursorMoved() {
        Vector2f click2d = inputManager.getCursorPosition();
        pickAt(click2d);
    }

    private void pickAt(Vector2f click2d) {
        if (currentLevel.visibleCount < 1) {
            return;
        }

        Vector3f click3d = cam.getWorldCoordinates(click2d, 1.0f);

        TreeNode target = currentLevel.pickChild(click3d, true);
        setStatusValue(LandeRen.strings[134], target.path);
        applyLevel(target);
    }

    private void applyLevel(TreeNode level) {
        if (level == null) {
            return;
        }
        cameraTarget = 0;
        currentLevel.setCurrentSegment(null, true);
        animator.clearFocus();

        markMenuActive();
        trailNode.showPath(level.path, level);
    }

    public void markMenuActive() {
        if (!menuActive) {
            menuActive = true;
        }
    }

    private void stepSelection(boolean direction) {
        if (cameraTarget == 0) {
            TreeNode target = currentLevel.cycleSelection(direction);
            if (target == null) {
                return;
            }
            applyLevel(target);
            return;
        }
        if (cameraTarget == 2) {
            animator.step(direction);
            return;
        }
        if (cameraTarget == 1) {
            currentLevel.moveSelection(!direction);
        }
    }

    public void clearSelection() {
        menuActive = false;
        setMappingsEnabled(false);
    }

    public void refreshSelection() {
        if (currentLevel.visibleCount < 1) {
            return;
        }
    }

    public void updateHover() {
        Vector3f click3d;
        if (joystickCursor != null) {
            click3d = joystickCursor.tip.getWorldTranslation();
        } else {
            Vector2f click2d = inputManager.getCursorPosition();
            click3d = cam.getWorldCoordinates(click2d, 1.0f);
        }

        // raggio dalla camera verso il punto puntato
        CollisionResults collisions = new CollisionResults();
        Vector3f source = worldNode.getWorldTranslation();
        Vector3f dir = new Vector3f(click3d.x - source.x, click3d.y - source.y, click3d.z - source.z);
        Ray ray = new Ray(source, dir);

        rootNode.collideWith(ray, collisions);
        if (collisions.size() > 0) {
            Geometry hoveredCollision = collisions.getClosestCollision().getGeometry();
            if (!hoveredCollision.getClass().getName().equals(LandeRen.strings[26])) {
                return;
            }
            TaggedGeometry hoveredItemGeo = (TaggedGeometry) hoveredCollision;
            BaseNode hoveredNode = hoveredItemGeo.node;

            if (hoveredItem == null || hoveredItem != hoveredNode) {
                hoveredItem = hoveredNode;
                selectNode(hoveredNode);
            }
        }
    }

    private void selectNode(BaseNode item) {
        if (item instanceof TreeNode) {
            if (item == currentLevel) {
                setStatusValue(LandeRen.strings[31], LandeRen.strings[35]);
                currentLevel.setCurrentSegment(null, false);
                currentLevel.current = null;
                setStatusText(null);
                markMenuActive();
                trailNode.showRoot();
                return;
            }
            TreeNode level = (TreeNode) item;
            setStatusValue(LandeRen.strings[30], level.path);
            if ((level.continuation != null && level.hovered) || (level.owner != null && level.owner.hovered)) {
                return;
            }
            currentLevel.setCurrentSegment(null, false);
            animator.clearFocus();
            markMenuActive();
            if (level.owner != null) {
                cameraTarget = 0;
                level.owner.expand();
                applyLevel(level.owner);
            } else {
                currentLevel.setSelection(level);
                currentLevel.lastCurrent = level;
                trailNode.showLevel(level);
            }
            return;
        }

        if (item instanceof TrackZone) {
            cameraTarget = 2;
            animator.select((TrackZone) item);
            currentLevel.setCurrentSegment(null, false);
            return;
        }

        if (item instanceof NoteEntry) {
            cameraTarget = 3;
            currentLevel.setCurrentSegment(null, false);
            animator.select(null);
            return;
        }

        if (item instanceof Lane) {
            cameraTarget = 1;
            Lane selected = (Lane) item;
            setStatusValue(LandeRen.strings[32], String.valueOf(selected.track.path));

            currentLevel.current = null;
            setStatusText(null);
            animator.select(null);

            currentLevel.setCurrentSegment((Lane) item, true);
            markMenuActive();
            return;
        }

        if (item instanceof Journey) {
            Journey journey = (Journey) item;
            setStatusValue(LandeRen.strings[33], LandeRen.strings[34]);
            journey.select();
            trailNode.showJourney((Journey) item);
            markMenuActive();
            return;
        }

        if (item instanceof Trainer) {
            Trainer cluster = (Trainer) item;
            cluster.select();
            trailNode.showTrainer(cluster);
            markMenuActive();
        }

    }

    public Node getRootNode() {
        return rootNode;
    }

    @Override
    public Node getGuiNode() {
        return guiNode;
    }

    public BitmapFont getGuiFont() {
        return guiFont;
    }

    public void openSettings() {
        if (buildMode != 86632) {
            loadingNode.show(LandeRen.strings[23], Hud.messageStyle);
            return;
        }
        new Thread(new SettingsLauncher(this)).start();
    }

    private void loadFiles(File[] files) throws IOException {
        if (fileManager == null) {
            fileManager = new Dispatcher();
        }
        fileReady = true;
        fileLoaded = true;
        fileBusy = true;
        fileManager.load(files);
    }

    public void closeFiles() {
        System.out.println(LandeRen.strings[114]);
        fileReady = false;
        fileLoaded = false;
        fileBusy = false;
    }

    // Avvia il playback in un thread separato
    public void startPlayer() {
        new Thread(new PlayerLauncher(this)).start();
    }

    public void startRecorder() {
        if (!fileReady) {
            return;
        }
        new Thread(new RecorderLauncher(this)).start();
    }

    public void fixTrackNames(DataRecord event) {
        if (fileManager == null) {
            fileManager = new Dispatcher();
        }

        if (event.parts[0] != null && event.parts[0][0] != null && event.parts[0][0].equals("")) {
            String[] pair = fileManager.lookup(event.parts[0][2]);
            event.parts[0][0] = pair[0];
            event.parts[0][1] = pair[1];
        }
        if (event.parts[1] != null && event.parts[1][0] != null && event.parts[1][0].equals("")) {
            String[] pair = fileManager.lookup(event.parts[1][2]);
            event.parts[1][0] = pair[0];
            event.parts[1][1] = pair[1];
        }
    }

    public void shutdown() {
        System.out.println(LandeRen.strings[116]);

        if (fileReady) {
            fileManager.close();
        }

        System.out.println(LandeRen.strings[115]);
        System.exit(0);
    }

    static void openFiles(LandeRen shell, File[] files) throws IOException {
        shell.loadFiles(files);
    }

    // decodifica delle stringhe cifrate
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        String[] encoded = {
                "'nAz?u5\u001a};84Yk\"+\u007fGo\"ayZgc", "\f{[d#;:Zz)!:Ab)omPhl?{Rovo", "=uZ~", "\f{[d#;:F~#?:Ab)ovZk(*h\u000f*", "\u001d\u007fFo8os[~)=h@z8*~\u000f*", "\f{[d#;:Vf).h\u0015~$*:D\u007f):\u007fF0l", "\u0005uLD)(EGp", "\u0005uLD)(EO", "\u0005uLZ#<EM", "\u0005uLZ#<EL", "\u0005uLD)(EM", "\u0005uLD)(EL", "\u0005uLZ#<EGp", "\u0005uLZ#<EO",
                "\u0005uLH8!E", "\u0005uLZ#<E", "\u0005uLD)(E", "\u0005uLZ#<E", "\u0001u\u0015`#6iAc/$:Se9!~\u000f*8'\u007f\u0015g#:iP*<&y^y", "\u0005uLy8&y^*.:nAe\"o", "\u0005uLH8!E", "\u0005uLD)(E", "\u0005uLy8&y^*-7sF*", "\u001c\u007fA~%!}F*/.t\u0015h)oy]k\"(\u007fQ*%!:Ab)ov\\i)!iPnl9\u007fGy% t\u0015e\"#c", "!uAo", "\r{Q*\" ~P*?*nAc\"(:\u001dF\t\u0019_y*\u0002\u000eWp*\u0007\nC\u0015\\\r\u0003Op*\u0018\u0016Jp#vo", ",uX$ .tQo>*t\u001b^-(}Pn\u000b*uXo8=c", "<rPf 3)Q",
                "#{[n)=\u007f[v?'\u007fYf", "\u0006tAx#o{Rk%!", "\u0001uQo", "\u001c\u007fYo/;sZd", "\u0003{[o", "\u001c\u007fYo/;sZd", "%u@x\"*c", "=uZ~", "`yZgc%wP9c.jE%\u0001 t^o5aj[m", "\u0003{[n)\u001d\u007f[*\u001f'\u007fYfl|^", ",uX$ .tQo>*t\u001by$*vY9(", "\f{[d#;:Ye-+:Ab)o~\\y<#{L*?*nAc\"(i\u000f*", "<nPzl~", "<nPzl\u007f4\u0005;",
                "<nPzl\u007f4\u0007?", "\u000b\u007fE~$", "\fhPk8&tR** vQo>o", "\u0002u@y)\u0003\u007fS~", "\u0003\u007fS~", "\u000b{Akl<\u007fG|)=:Yc?;\u007f[c\"(:Zdl?uG~l", "\u001fsVa", "\u001aj", "\u001d\u007fF~>&yAo(ov\\i)!yP", "\f{[d#;:Go-+:Ab)oiP~8&tRyl)sYovo", "\u001f{Ro\b m[", ",uX$ .tQo>*t\u001by$*vY9(", "\u001aj", "\f{[d#;:F~-=n\u0015~$*:Qk8.:Ab>*{Qyvo",
                "\u001f{@y)", "\u0003\u007fS~", "=uZ~", "\niV", "\f{[d#;:Fk:*:Ab)o~\\y<#{L*?*nAc\"(i\u000f*", "\u0002u@y)\u001dsRb8", "\u000b\u007fYo8*", "avTd(*hPd", "\u001fsVa", "\u001crPf o)q*/ tFe * \u0015~5?\u007f\u0015b)#j\u0015k\"+:Ex)<i\u0015O\";\u007fG** h\u0015~$*:Ve!\"{[n?", "\fu[y##\u007f", "\u000buBd", "\ntAo>", "\u001f}`z",
                "\fu[y##\u007f", "\u001do[F%!\u007f", "\u001f{Ro\u0019?", "\u001dsRb8\fv\\i'", "\u000exZ\u007f8", "\u000buBd", "\f{[d#;:W\u007f%#~\u0015~$*:Fi)!\u007f\u000f*", "\u001cjTi)", "\ntAo>o{\u0015f%,\u007f[i)oqPsl&t\u0015~$*:Yk9!y]o>o|Zxl;rP**:vY*:*hFc#!", "\u0002\u007f[\u007f", "\toYfl#sVo\",\u007f", "\f{Xo>.WZn)", "6cLsa\u0002W\u0018n(", "\u0003\u007fS~",
                "\u001dsRb8", "\u001f{Ro\b m[", "\u001f{Ro\u0019?", ":iPxb'uXo", "<rPf |~\u001bz> jPx8&\u007fF", "\u001do[F%!\u007f", "\u0007uXo", "\u0003{[n)\u001d\u007f[*\u001f'\u007fYfl|^\u0015n)\"u\u0015|)=i\\e\"", "\u001f{@y)", "\u001dsRb8\fv\\i'", "\u0002u@y)\u001dsRb8", "\u0002u@y)\u0003\u007fS~", "\u000exZ\u007f8", "\u001dsRb8",
                "\u001aj", "\u000buBd", "\f{Xo>.WZn)", "\u0003sVo\"<\u007fQ*9!n\\fl", "\u0002\u007f[\u007f", "\f{[d#;:Vx).nP*8'\u007f\u0015i#!iZf)u:", "\u0002u@y)\u000buBd", "\u001b{W", "\u0002u@y)\u000buBd", "\u0002u@y)\u001aj", "\u001dsRb8", "\u001f}qd", "\u0002u@y)\u001aj", "\u0013f",
                "\f{[d#;:Zz)!:Ab)oiAk8:i\u0015z-!\u007fY0l", "\f{[d#;:F~-=n\u0015~$*:Bx%;\u007fG0l", "\tsYo?oyYe?*~", "\rcP", "\u001cr@~8&tR*( m[", "brXn", "\u0005uLH8!E\u0001", "\u0005uLH8!E\u0002", "\u0005uLD)(EEe:\u0010c", "\u0005uLH8!E\u0006", "\u0005uLH8!E\u0007", "\u0005uLH8!E\u0000", "\u0005uLH8!E\u0005", "\u0005uLH8!E\r",
                "\u0005uLZ#<EEe:\u0010b", "\u0005uLH8!E\u0001", "\u0005uLZ#<EEe:\u0010c", "\u0005uLH8!E\u0004", "\u0005uLD)(EEe:\u0010b", "\u0005uLH8!E\u0000", "\u0005uLH8!E\f", "\u0005uLH8!E\u0003", "\u001fsVa", "=\u007fF\u007f!*", "'uYn", "\u0001uAc/*", "\u000b\u007fXel9\u007fGy% t\u000f*)!nPxl.:Yc/*tVol$\u007fL*%!:Ab)ovT\u007f\",rPxl)uG*8'\u007f\u0015l9#v\u0015|)=i\\e\"", "\u001cSxZ\u0000\n[eZ\u0013\u0007sQo\u001f;{Ay",
                "\thTg)o\u007fGx#= \u0015", "\u001cSxZ\u0000\n[eZ\u0013\nb\\~", "\u001cSxZ\u0000\n[eZ\u0013\f{Xo>.JZy", "\u0006tAo>){Voc<rPf |~\u001bi9=", "o", "o~", "o", "oi", "or", "ow\\d", "o", "\u000buBd", "\u001aj", "\u001aj",
                "\u000buBd", "owF*<*h\u0015f-!\u007f\u0019* *lPfl", "c:Fb-=\u007f\u0015", "\u001bhT|)#:Ac!*:Ab> oRbl.vY* *lPf?u:", "\u0003{[ol#\u007f[m8':", "\u000b\u007fE~$", "30", "\u0013f", "\f{[d#;:F~-=n\u0015~$*:[o;<:So8,rPxvo", "brXn", "#sVo\",\u007f\u001ba)6", "\u001cjPo(", "\u001cnZz<&tR*8'\u007f\u0015d)8i\u0015l);y]o>", "\f{[d#;:F~#?:Ab)otP}?o|P~/'\u007fG0l"
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
        extraStrings = new String[]{decode(""), decode(""), decode(""), decode(""), ""};
        cameraEndRotation = new float[]{-0.09817477f, 0.0f, 0.0f};
        cameraStartRotation = new float[]{-0.09817477f, 0.0f, -3.1415927f};
        originVector = new Vector3f(0.0f, 0.0f, 0.0f);
        eventQueue = new LinkedBlockingQueue<>();
        inputQueue = new LinkedBlockingQueue<>();
        outputQueue = new LinkedBlockingQueue<>(1000);
        logQueue = new LinkedBlockingQueue<>(1000);
        commandQueue = new LinkedBlockingQueue<>(1000);
        stereoReady = false;
        headless = false;
        axisVectors = new Vector3f[3];
        cameraPositions = new Vector3f[3];
        cameraLookTargets = new Vector3f[3];
        cameraZ = 155;
        cameraZLast = 155;
        debugMode = false;
        buildMode = 155;
        buildModeAlt = 155;
        buildModeFirst = 155;
        pendingFlag = false;
        flagConsumed = false;
        actionRequested = false;
        scrollMode = 1;
        panMode = 3;
        pendingFile = null;
    }

}
