/*
 * Runs one chapter's puzzle screen, either a jigsaw (game type 1) or a slide puzzle (type 2), cut
 * from the chapter's image. setChapterGame clears old pieces, sets the game status in GameManager
 * and crops a square from the image. Once the image view is laid out, it cuts that square into
 * PuzzlePiece views, shuffles them, adds them to gameLayout and draws the solved outline. For a
 * playable chapter, Timer tasks then show and hide the ready text and fade from the original image
 * to the outline and pieces, after which startGame sets the status to playing. GameManager holds
 * the shared state read throughout: current chapter, game status, per-chapter status and pending
 * ad work, while each piece keeps a solved spot (x, y), a current cell and position (cur_ fields)
 * and a matchPos flag that decides the win.
 */
package com.telvera.hgwya1

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.content.Intent
import java.util.Collections
import java.util.Random
import java.util.Timer
import java.util.TimerTask

/**
 * Holds the views of one puzzle screen and the pieces of the chapter now shown; the piece list is
 * emptied and rebuilt each time setChapterGame runs.
 */
class GameActivity : MaryHarryActivity() {

    /**
     * Shows the outline bitmap made by drawPuzzlePathOutline; it starts at alpha 0 and fades in as
     * imageView fades out.
     */
    lateinit var imageViewPath : ImageView
    lateinit var btnShowOriginal : Button
    lateinit var btnPrevChapter : Button

    lateinit var btnPrevChapterBottom : Button
    lateinit var btnPrevChapterBottom2 : Button
    lateinit var btnNextChapter : Button
    lateinit var btnNextChapterBottom : Button
    lateinit var btnSetting : Button
    lateinit var btnRetry : Button
    lateinit var btnPlayAD : Button
    lateinit var btnPlayADUnlock : Button

    lateinit var gameLayout: RelativeLayout

    /**
     * Reused by every drawPuzzlePathOutline call, which sets its color, style and stroke width
     * again each time.
     */
    var puzzlePathPaint = Paint()

    /**
     * Shows the square crop of the chapter image; splitImage reads its drawable and image matrix
     * to cut the pieces.
     */
    lateinit var imageView : ImageView

    /**
     * First assigned inside the imageView.post block of setChapterGame, so code that can run
     * before that must check isInitialized, as setChapterGame does.
     */
    lateinit var pieces: ArrayList<PuzzlePiece>

    /**
     * Reset to 0 by showClearText just before the clear text thread starts.
     */
    var flickerCount : Int = 0

    /**
     * Only ever set to 0, in setPositionPieces, and returned by getGameLayoutTopMargin.
     */
    var gameLayoutFromTop : Int = 0
    /**
     * Refreshed with gameLayout's height each time a piece is positioned, and returned by
     * getGameLayoutMaxHeight.
     */
    var gameLayoutHeight : Int = 0


    // 상수 값들 (튜닝 포인트)
    val BUMP_WIDTH_RATIO   = 0.30f // 양옆 여백 (조각 너비 대비 비율)
    /**
     * Worked example for a 270 px cell: side margin 81, core width 108, tab top width 140.4 and
     * tab height 86.4; the three waist widths become 10.8, 30.24 and 37.8 and the three waist
     * heights 7.776, 19.872 and 25.92.
     */
    val BUMP_WIDTH_MAX_RATIO = 1.30f // 튜브 꼭대기 가로 폭 (알맹이 너비 대비 비율)
    val BUMP_HEIGHT_RATIO = 0.8f // 튜블이 밖으로 나온 높이 (알맹이 너비 대비 비율)
    // 허리 폭 비율 (알맹이 너비 대비)
    val BUMP_W_MIN1_RATIO = 0.10f // 첫 번째 허리 폭 - 좁아지기 시작
    val BUMP_W_MIN2_RATIO = 0.28f // 두 번째 허리 폭 - S자 곡선 꺾임 강조
    val BUMP_W_MIN3_RATIO = 0.35f // 세 번째 허리 폭 - 허리 넓어지기 시작
    // 허리 높이 비율 (튜브 높이 대비, 기준선으로부터)
    val BUMP_H_MIN1_RATIO = 0.09f // 첫 번째 허리 높이 비율
    val BUMP_H_MIN2_RATIO = 0.23f // 두 번째 허리 높이 비율
    val BUMP_H_MIN3_RATIO = 0.30f // 세 번째 허리 높이 비율

    /**
     * All three delays count from the same call in setChapterGame: the ready text appears at 1.5 s
     * and goes at 2.8 s, and the fade to play starts at 3 s.
     */
    val TRANSITION_DELAY = 3000L  // ms, 원본 보기 후 → 게임 화면으로 넘어가기까지 대기 시간
    val SHOW_READY_DELAY = 1500L  // ms, Ready 텍스트 표시 시까지 대기 시간
    val HIDE_READY_DELAY = 2800L  // ms, Ready 텍스트 종료시까지 대기 시간

    /**
     * Each fade frame runs every 30 ms and moves alpha by 0.1, so a full fade takes about ten
     * frames, roughly 300 ms after its start delay.
     */
    val TRANSITION_FRAME_DELAY = 30L
    val TRANSITION_OPACITY = 0.1f


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = getIntent()
        // Falls back to chapter 1 when the intent carries no chapter extra.
        val chapter = intent.getIntExtra("chapter", 1 ) // default chapter 1

        // Stored before anything else, since every button handler below and the setChapterGame
        // call at the end read GameManager.currChapter.
        GameManager.setCurrentChpater(chapter)


        setContentView(R.layout.activity_puzzle)
        gameLayout = findViewById(R.id.game_layout);

        imageView = findViewById(R.id.ivImage)
        imageViewPath = findViewById(R.id.ivPathImage)
        btnShowOriginal = findViewById(R.id.btnShowOriginal)
        btnPrevChapter = findViewById(R.id.btnPrevChapter)
        btnPrevChapterBottom = findViewById(R.id.btnPrevChapterBottom)
        btnPrevChapterBottom2 = findViewById(R.id.btnPrevChapterBottom2)
        btnNextChapter = findViewById(R.id.btnNextChapter)
        btnNextChapterBottom = findViewById(R.id.btnNextChapterBottom)
        btnSetting = findViewById(R.id.btnSetting)
        btnRetry = findViewById(R.id.btnRetry)
        btnPlayAD = findViewById(R.id.btnPlayAD)
        btnPlayADUnlock = findViewById(R.id.btnPlayADUnlock)

        // Toggles between the original image and the game: while the original is shown it fades
        // back to play at once, and otherwise it fades to the original only when GameManager
        // reports a game in play.
        btnShowOriginal.setOnClickListener {

            if ( CommonValue.STATUS_SHOW_ORIGINAL == GameManager.currGameStatus ) {
                transitToGameMode(0)

            } else if ( GameManager.isPlaying ) {
                transitToOriginalImage(0)
            }
        }

        // Every previous and next button, top or bottom, passes the chapter now stored in
        // GameManager; the status checks live in goPrevChapter and goNextChapter.
        btnPrevChapter.setOnClickListener {
            goPrevChapter( GameManager.currChapter )
        }
        btnNextChapter.setOnClickListener {
            goNextChapter( GameManager.currChapter )
        }
        btnPrevChapterBottom.setOnClickListener {
            goPrevChapter( GameManager.currChapter )
        }
        btnPrevChapterBottom2.setOnClickListener {
            goPrevChapter( GameManager.currChapter )
        }
        btnNextChapterBottom.setOnClickListener {
            goNextChapter( GameManager.currChapter )
        }
        // Restarts the current chapter unsolved, which brings back the ready text and the fade to
        // play unless the chapter is locked.
        btnRetry.setOnClickListener {
            setChapterGame( GameManager.currChapter , false )
        }

        btnSetting.setOnClickListener {
            showSetting( GameManager.currChapter )
        }


        btnPlayAD.setOnClickListener(
            PlayAdClickListener( this )
        )
        btnPlayADUnlock.setOnClickListener(
            UnlockAdClickListener( this )
        )


        // A chapter already marked CLEARED opens in the solved state, with no shuffle and no
        // transition.
        var isCleared = CommonValue.CLEARED == GameManager.getChapterStatus(GameManager.currChapter)
        setChapterGame( GameManager.currChapter , isCleared )
    }

    /**
     * Handles ad work left pending in GameManager, then resets it to AD_WORK_CLEAR so that each
     * pending job runs on one resume only. Any other value leaves the screen as onCreate or the
     * last action built it.
     */
    override fun onResume() {
        super.onResume()

        var chapter = GameManager.currChapter
        var adWork = GameManager.getADWork()
        // An unlock restarts the chapter unsolved, so the ready text and fade to play follow.
        if ( CommonValue.AD_WORK_UNLOCK == adWork ) {
            setChapterGame( chapter, false )
        } else if ( CommonValue.AD_WORK_AUTOCLEAR == adWork ) {
            Log.d( MainActivity.TAG, "GameActivity ::::: OnResume   adWork = AD_WORK_AUTOCLEAR : chapter = $chapter"  )
            setChapterGame( chapter, true )
            // Auto-clear also unlocks the next chapter, except on the last one; with 10 chapters,
            // clearing chapter 10 unlocks nothing.
            if ( chapter < ChapterList.getMaxChapter() ) {
                unlockChapter( chapter + 1)
            }
        } else if ( CommonValue.AD_WORK_CHANGE_IMAGE == adWork ) {
            // The image chosen by the ad is stored for the chapter before the rebuild, because
            // setChapterGame loads its image through GameManager.getGameImage.
            var imagePos = GameManager.getADImage( chapter )

            GameManager.setChapterImage( chapter, imagePos )

            setChapterGame( chapter,false )
        }
        GameManager.setADWork( CommonValue.AD_WORK_CLEAR, 0,0)
    }

    fun unlockChapter( chapter: Int ) {
        GameManager.unlockChapterStatus( chapter )
    }

    /**
     * Rebuilds the screen for a chapter: old piece views go, the status is set, the image is
     * cropped, and the pieces are cut after layout. With isClear the chapter is shown solved;
     * otherwise, unless it is locked, the timed ready text and fade to play are scheduled.
     */
    fun setChapterGame( chapter : Int, isClear : Boolean ) {

        // Old piece views are removed from the layout before a new set is built, so switching
        // chapters leaves no stale pieces on screen.
        if ( this::pieces.isInitialized ) {
            for ( p in pieces ) {
                gameLayout.removeView(p)
            }
            pieces.clear()
        }

        // The status must be set before showPrevNextButton and showBottomArea below, which both
        // read currGameStatus.
        if (isClear) {
            GameManager.setGameStatus(CommonValue.STATUS_CLEAR)
        } else {
            GameManager.setGameStatus(CommonValue.STATUS_READY)
        }

        var imageID = GameManager.getGameImage( chapter )

        var chapterInfo = ChapterList.getChapterInfoByImageId( chapter, imageID )

        var fullBM = BitmapFactory.decodeResource(resources, imageID)
        // Crops a square whose side is the image width, starting scrolly pixels down; scrolly plus
        // the width must not exceed the image height or createBitmap throws. A 1080 by 1920 image
        // with scrolly 400 keeps rows 400 to 1479.
        var resizeBM = Bitmap.createBitmap(fullBM, 0, chapterInfo.scrolly, fullBM.width,
            fullBM.width
        )

        imageView.setImageBitmap( resizeBM )
        imageView.alpha = 1.0f

        val gameInfo = ChapterList.getChapter(chapter).gameInfo
        val type = gameInfo.type
        val cols = gameInfo.cols
        val rows = gameInfo.rows

        val tv1 = findViewById<TextView>(R.id.tv_GameChapter)
        val tv2 = findViewById<TextView>(R.id.tv_GameInfo)

        tv1.text = "CHAPTER ${chapter}"
        // Game types other than 1 and 2 leave the info text as it was.
        if (1 == gameInfo.type ) {
            tv2.text = "Jigsaw Puzzle  ${gameInfo.cols * gameInfo.rows} pieces"
        } else if ( 2 == gameInfo.type ) {
            tv2.text = "Slide Puzzle  ${gameInfo.cols} X ${gameInfo.rows}"
        }

        showPrevNextButton( chapter)
        showBottomArea( chapter)


        // Deferred with post so that imageView has its size and image matrix for the new bitmap,
        // which splitImage and the layout sizes read in setPositionPieces depend on.
        imageView.post {
            pieces = splitImage(type, cols, rows)

            // set on-touch listener
            val touchListener: View.OnTouchListener = TouchListener(this, type )

            // A solved chapter skips shuffling, so slide pieces stay in their home cells.
            if ( false == isClear ) {
                if (1 == type) {
                    // For a jigsaw only the list order changes, which sets the stacking order of
                    // the added views; positions are random anyway.
                    Collections.shuffle(pieces)
                } else if (2 == type) {
                    // Shuffled here on the list straight from splitImage, because
                    // suffleSlidePuzzle takes the last piece as the empty one.
                    suffleSlidePuzzle( gameInfo, pieces)
                }
            }

            for (piece in pieces) {
                piece.setOnTouchListener(touchListener)
                // Added before positioning: setPositionPieces casts the piece's layout params to
                // RelativeLayout.LayoutParams, and addView gives a view without params the
                // layout's default ones.
                gameLayout.addView(piece)

                // set initial position (jigsaw: random, on the bottom of the layout)
                setPositionPieces( type, gameLayout, piece)
                // Pieces start invisible; only the fade in transitImageToPlay raises their alpha.
                piece.alpha = 0.0f

            }

            // Runs after the pieces exist, since the jigsaw outline is assembled from each piece's
            // outlinePath and position.
            drawPuzzlePathOutline( chapter )
        }


        // A locked chapter gets no transition and keeps showing the original image behind the lock
        // panel.
        if ( false == isClear && CommonValue.LOCKED != GameManager.getChapterStatus( chapter)) {
            transitToGameMode( TRANSITION_DELAY)
            showReady( SHOW_READY_DELAY )
            hideReady( HIDE_READY_DELAY )
        }

        // The clear description is always hidden here, and the photo description is shown only for
        // a solved chapter.
        runOnUiThread(Runnable {
            val llDesc = findViewById<LinearLayout>(R.id.ll_ClearDesc)
            llDesc.visibility = View.INVISIBLE
            if ( isClear ) {
                findViewById<LinearLayout>(R.id.ll_PhotoDesc).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_PhotoDesc).visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Dims a button to alpha 0.2 and makes it unclickable, or shows it at 0.6 and clickable. Both
     * stay off while the game is ready or showing the original; otherwise next needs a cleared
     * chapter below the last one and previous needs a chapter above 1.
     */
    fun showPrevNextButton( chapter: Int ) {

        val gameStatus = GameManager.currGameStatus
        val chapterStatus = GameManager.getChapterStatus(chapter)

        // Next starts off and is turned on only by the check below.
        btnNextChapter.alpha = .2f
        btnNextChapter.setClickable(false)

        if ( CommonValue.STATUS_READY == gameStatus || CommonValue.STATUS_SHOW_ORIGINAL == gameStatus ) {
            btnPrevChapter.alpha = .2f
            btnNextChapter.alpha = .2f

            btnPrevChapter.setClickable(false)
            btnNextChapter.setClickable(false)
        } else {
            if (ChapterList.getMaxChapter() > chapter && CommonValue.CLEARED == chapterStatus ) {
                btnNextChapter.alpha = .6f
                btnNextChapter.setClickable(true)
            }

            if ( 1 < chapter) {
                btnPrevChapter.alpha = .6f
                btnPrevChapter.setClickable(true)
            } else {
                btnPrevChapter.alpha = .2f
                btnPrevChapter.setClickable(false)
            }
        }
    }

    /**
     * Hides all four bottom panels and then shows one case: the lock and unlock panels for a
     * locked chapter, the cleared panel for a cleared chapter when the game is neither playing nor
     * ready, or the playing panel while playing. In any other case every panel stays hidden.
     */
    fun showBottomArea( chapter: Int ) {

        val gameStatus = GameManager.currGameStatus
        val chapterStatus = GameManager.getChapterStatus(chapter)

        var clPlaying = findViewById<ConstraintLayout>(R.id.cl_BottomArea)
        var clCleared = findViewById<ConstraintLayout>(R.id.cl_BottomAreaCleared)
        var clUnlock = findViewById<ConstraintLayout>(R.id.cl_BottomUnlock)
        var clLock = findViewById<ConstraintLayout>(R.id.cl_lockBlock)

        clPlaying.visibility = View.INVISIBLE
        clCleared.visibility = View.INVISIBLE
        clUnlock.visibility = View.INVISIBLE
        clLock.visibility = View.INVISIBLE

        if ( CommonValue.LOCKED == chapterStatus) {
            clLock.visibility = View.VISIBLE
            clUnlock.visibility = View.VISIBLE
        }
        else if ( CommonValue.CLEARED==chapterStatus &&
            ( CommonValue.STATUS_PLAYING!=gameStatus && CommonValue.STATUS_READY!=gameStatus) ) {
            clCleared.visibility = View.VISIBLE

            // On the last chapter the bottom next button is hidden, and on chapter 1 the second
            // bottom previous button is.
            if ( ChapterList.getMaxChapter() <= chapter) {
                btnNextChapterBottom.visibility = View.INVISIBLE
            } else {
                btnNextChapterBottom.visibility = View.VISIBLE
            }

            if ( 1 >= chapter) {
                btnPrevChapterBottom2.visibility = View.INVISIBLE
            } else {
                btnPrevChapterBottom2.visibility = View.VISIBLE
            }
        } else if ( CommonValue.STATUS_PLAYING == gameStatus ) {
            clPlaying.visibility = View.VISIBLE
        }
    }

    /**
     * Opens settings for the given chapter, except while the game is ready, when the tap is
     * ignored.
     */
    fun showSetting( chapter: Int ) {

        val gameStatus = GameManager.currGameStatus
        if ( CommonValue.STATUS_READY ==  gameStatus ) return

        val intent = Intent( this, SettingActivity::class.java )
        intent.putExtra( "chapter", chapter )
        startActivity( intent )
    }

    /**
     * Ignored while the game is ready and past the last chapter. The next chapter opens solved if
     * it is CLEARED or MainActivity.testmode is on, and unsolved otherwise.
     */
    fun goNextChapter( chapter: Int ) {

        val gameStatus = GameManager.currGameStatus
        if ( CommonValue.STATUS_READY ==  gameStatus ) return

        var nchapter = chapter + 1

        if ( ChapterList.getMaxChapter() >= nchapter ) {

            val chapterStatus = GameManager.getChapterStatus( nchapter )

            GameManager.setChapterStatus( nchapter, chapterStatus)

            val chapterStatusPP = GameManager.getChapterStatus( nchapter )

            var isCleared = true
            if ( MainActivity.testmode || CommonValue.CLEARED == chapterStatusPP ) {
                isCleared = true
            } else {
                isCleared = false
            }

            setChapterGame( nchapter, isCleared)
        }
    }

    /**
     * Goes back one chapter, always opening it in the solved state. The ready-state block applies
     * only when the current chapter is not LOCKED, so the player can leave a locked chapter at any
     * time.
     */
    fun goPrevChapter( chapter: Int ) {

        val gameStatus = GameManager.currGameStatus
        val chapterStatus = GameManager.getChapterStatus( chapter)

        if ( CommonValue.LOCKED != chapterStatus ) {
            if ( CommonValue.STATUS_READY == gameStatus ) return
        }

        val pchapter = chapter - 1

        // Chapter 1 has no previous chapter, so nothing happens there.
        if ( 1 <= pchapter ) {

            val chapterStatus = GameManager.getChapterStatus( pchapter)
            GameManager.setChapterStatus( pchapter, chapterStatus)

            // setChapterGame refreshes the bottom area again once it has set the new game status.
            showBottomArea( pchapter )
            setChapterGame( pchapter,true)
        }

    }

    /**
     * A negative reward shows the ad error dialog and changes nothing; zero or more marks the
     * current chapter CLEARED.
     */
    fun adAutoClearCallback( reward: Int ) {
        if ( 0 > reward ) {
            showAdErrDialog()
            return
        }


        var chapter = GameManager.currChapter

        GameManager.setChapterStatus( chapter, CommonValue.CLEARED)

    }

    /**
     * Same reward rule as adAutoClearCallback, but the current chapter is set to UNLOCKED.
     */
    fun adUnlockCallback( reward: Int ) {

        if ( 0 > reward ) {
            showAdErrDialog()
            return
        }

        var chapter = GameManager.currChapter
        GameManager.setChapterStatus( chapter, CommonValue.UNLOCKED)

    }

    /**
     * Tells the player no ad could be shown; AdErrDialogClickListener handles the OK button.
     */
    fun showAdErrDialog() {
        val builder = AlertDialog.Builder( this )
        builder.setTitle( getString(R.string.has_no_ad_title) )
        builder.setMessage( getString(R.string.has_no_ad))

        builder.setPositiveButton( R.string.ok, AdErrDialogClickListener )
        builder.show()
    }

    /**
     * The color is resolved now and handed to the task; each call makes its own Timer that fires
     * once after the delay.
     */
    fun showReady( delay: Long ) {
        val readyColor = ContextCompat.getColor( this, R.color.gameReady)

        Timer().schedule( ShowReadyStartTasker( this, readyColor), delay )
    }

    /**
     * One-shot on a new Timer, like showReady.
     */
    fun hideReady( delay: Long ) {
        Timer().schedule( HideReadyStartTasker( this), delay )
    }

    /**
     * 퍼즐 결과 외곽선 그리기
     *
     */
    fun drawPuzzlePathOutline( chapter: Int) {

        // Draws the solved outline into a bitmap the size of imageViewPath: for a jigsaw every
        // piece's outline at its solved spot, for a slide puzzle one rectangle around the whole
        // grid.
        val gameInfo = ChapterList.getChapter( chapter).gameInfo
        val type = gameInfo.type
        val cols = gameInfo.cols
        val rows = gameInfo.rows

        // The path view must already be laid out; a zero width or height makes createBitmap throw,
        // which is why this runs inside the post block.
        val width = imageViewPath.width
        val height = imageViewPath.height

        val bmPath = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888)
        val cPath = Canvas(bmPath)

        // Piece x and y include imageView's left and top, so subtracting the path view's left and
        // top re-bases them onto this bitmap.
        val offsetX = imageViewPath.left
        val offsetY = imageViewPath.top


        puzzlePathPaint.color = ContextCompat.getColor(this, R.color.puzzlePath)
        puzzlePathPaint.style = Paint.Style.STROKE
        puzzlePathPaint.strokeWidth = resources.getDimension( R.dimen.puzzleOutlineStrokeWidth2)


        puzzlePathPaint.strokeWidth = resources.getDimension( R.dimen.puzzleOutlineStrokeWidth2)
        if ( 1 == type ) {
            for ( piece in pieces ) {
                // Path.offset moves the piece's stored outlinePath itself rather than a copy.
                var newPath = piece.outlinePath
                // Each outline is shifted by x and y, less the path view's left and top,
                // before drawing.
                newPath.offset( (piece.x - offsetX).toFloat(), (piece.y - offsetY).toFloat() )
                cPath.drawPath(newPath, puzzlePathPaint)
            }
        } else if (2 == type) {
            // Every slide piece has the same w and h, so the first piece sizes the grid; for 270
            // by 270 cells in a 4 by 4 grid the rectangle runs from x 6 to 1086 and from y 0 to
            // 1080.
            val piece = pieces.get(0)
            val w = piece.w
            val h = piece.h
            val pathW = w * cols.toFloat()
            val pathH = h * rows.toFloat()

            var slidePuzzlePath = Path()
            slidePuzzlePath.moveTo(6.0f, 0.0f)
            slidePuzzlePath.lineTo(pathW + 6.0f, 0.0f)
            slidePuzzlePath.lineTo(pathW + 6.0f, pathH)
            slidePuzzlePath.lineTo(6.0f, pathH)
            slidePuzzlePath.lineTo(6.0f, 0.0f)
            slidePuzzlePath.close()

            cPath.drawPath( slidePuzzlePath, puzzlePathPaint)
        }

        imageViewPath.setImageBitmap(bmPath)
        // The outline stays hidden until the fade to play raises it.
        imageViewPath.alpha = 0.0f
    }

    /**
     * One frame of the fade, run repeatedly by a timer. Forward raises the outline and pieces by
     * 0.1 and lowers the original by 0.1, and the game starts once the outline reaches 1; backward
     * does the opposite and stops once the original reaches 1. Alpha is not clamped here, and the
     * timer is passed on so the end step can cancel it.
     */
    fun transitImageToPlay( timer: Timer, isForward: Boolean ) {
        val diff = if ( isForward ) 1 else -1

        imageViewPath.alpha += ( TRANSITION_OPACITY * diff )
        imageView.alpha -= ( TRANSITION_OPACITY * diff )

        for ( piece in pieces ) {
            piece.alpha += (TRANSITION_OPACITY * diff )
        }

        // From an outline alpha of 0, about ten forward frames bring it to 1.0, at which point
        // startGame cancels the timer.
        if ( isForward ) {
            if ( 1.0f <= imageViewPath.alpha) {
                startGame( timer )
            }
        } else {
            if ( 1.0f <= imageView.alpha ) {
                showHintMode( timer )
            }
        }
    }
    /**
     * Fades back to the original image; the status becomes SHOW_ORIGINAL at once, before the first
     * frame, so the next tap on the show-original button leads back to play.
     */
    fun transitToOriginalImage( delay : Long ) {

        val timer = Timer()
        val task = object: TimerTask() {
            override fun run() {
                transitImageToPlay( timer, false)
            }
        }
        btnShowOriginal.alpha = 1.0f
        GameManager.setGameStatus(CommonValue.STATUS_SHOW_ORIGINAL)
        // Repeats every TRANSITION_FRAME_DELAY ms after the delay until showHintMode cancels the
        // timer.
        timer.schedule(task, delay, TRANSITION_FRAME_DELAY)
    }

    /**
     * Starts the fade to play on a new Timer; the status is not changed here, and only startGame
     * sets it to playing at the end of the fade.
     */
    fun transitToGameMode( delay: Long ) {

        val timer = Timer()
        // The task is given the timer so the fade can cancel it when done.
        val gameStartTask = GameModeStartTasker( this, timer)

        btnShowOriginal.alpha = 0.3f

        timer.schedule( gameStartTask, delay, TRANSITION_FRAME_DELAY)
    }

    /**
     * Ends the forward fade: the timer is cancelled first so no more frames run, then the status
     * becomes PLAYING and the view changes are posted to the UI thread.
     */
    fun startGame( timer: Timer ) {
        timer.cancel()
        // Set first: the screen update below reads it.
        GameManager.setGameStatus(CommonValue.STATUS_PLAYING)

        runOnUiThread(Runnable {
            btnShowOriginal.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_BottomArea).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_GameStatus).visibility = View.INVISIBLE

            showPrevNextButton( GameManager.currChapter)
            showBottomArea( GameManager.currChapter)
        })
    }

    /**
     * Only stops the backward fade; the status stays SHOW_ORIGINAL until the player taps to
     * return.
     */
    fun showHintMode( timer: Timer ) {
        timer.cancel()
    }

    /**
     * Puzzle 조각 생성
     *
     */
    private fun splitImage(gameType: Int, cols: Int, rows: Int ): ArrayList<PuzzlePiece> {
        // Cuts the displayed image into cols times rows pieces in row-major order, so the last
        // piece is the bottom-right cell.
        val piecesMutable = ArrayList<PuzzlePiece>( cols * rows )

        val mImageView = findViewById<ImageView>(R.id.ivImage)

        // --- 원본 이미지가 ImageView 안에서 그려지는 실제 픽셀 범위 계산 ---
        var viewRect = getBitmapPositionInsideImageView(mImageView)
        // For an image larger than the view the offsets are negative, and their absolute value
        // marks the part that shows. A 1200 by 1200 scaled image in a 1080 by 1080 view has
        // offsets of -60, so the content is 1080 by 1080 starting 60 px in.
        val contentOffsetX = viewRect[0]
        val contentOffsetY = viewRect[1]
        val contentWidth = viewRect[2] - Math.abs(contentOffsetX)*2
        val contentHeight = viewRect[3] - Math.abs(contentOffsetY)*2

        // Integer division comes first: 1080 over 4 gives 270, while 1000 over 3 gives 333 and
        // leaves the last pixel column unused.
        val baseWidth = (contentWidth / cols).toFloat()
        val baseHeight = (contentHeight / rows).toFloat()
        // -------------------------------------------------------------------

        // 표시 크기로 스케일한 뒤 이미지 영역만 잘라냄
        val imageDrawable = mImageView.drawable as BitmapDrawable
        // The drawable must be a BitmapDrawable, as setImageBitmap makes it; the bitmap is scaled
        // to its displayed size and cropped to the visible area, so pieces are cut in screen
        // pixels.
        val fullBitmap = Bitmap.createBitmap( Bitmap.createScaledBitmap( imageDrawable.bitmap, viewRect[2], viewRect[3], true),
            Math.abs(contentOffsetX), Math.abs(contentOffsetY), contentWidth, contentHeight
        )



        // 그리기 Paint 설정
        val paint = Paint()
        paint.color = 0x80FFFFFF.toInt()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = resources.getDimension(R.dimen.puzzleStrokeWidth1)
        val shadowPaint = Paint().apply {
            color = 0x80000000.toInt()
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.puzzleStrokeWidth2)
        }

        // x and y hold the top-left of the current cell in content pixels and advance by the
        // truncated cell size.
        var y = 0
        for (row in 0 until rows) {
            var x = 0
            for (col in 0 until cols) {
                // --- 튜브 규격 설정 ---
                val strokeWidth = baseWidth * BUMP_WIDTH_RATIO // 양옆 여백
                // Tab sizes come from the cell width alone, so cells of any height get the same
                // tabs as square cells of that width.
                val coreContentWidth = baseWidth - strokeWidth * 2 // 순수 알맹이 너비
                // 비율들을 알맹이 너비에 맞춰 스케일링
                val uncompBW = coreContentWidth * BUMP_WIDTH_MAX_RATIO // 튜브 꼭대기 폭
                val uncompBH = coreContentWidth * BUMP_HEIGHT_RATIO // 튜블이 밖으로 나온 높이

                // 첫 번째 열(왼쪽)이나 첫 번째 행(위쪽)에는 튜블을 붙이지 않음 (가장자리 조각)
                val addedLeftInset = if ( 1==gameType && col > 0) uncompBH else 0f
                // Pieces with a left or top tab get a bitmap widened by the tab height on that
                // side so the tab fits; right and bottom edges are cut inward instead and need no
                // extra room. Slide pieces get no insets.
                val addedTopInset = if ( 1==gameType && row > 0) uncompBH else 0f

                // 튜브 허리 폭 3개 포인트
                val bwMin1 = coreContentWidth * BUMP_W_MIN1_RATIO // 첫 번째 허리 폭 (기준선 바로 위)
                val bwMin2 = coreContentWidth * BUMP_W_MIN2_RATIO // 두 번째 허리 폭
                val bwMin3 = coreContentWidth * BUMP_W_MIN3_RATIO // 세 번째 허리 폭 (상단 넓어지기 시작)

                // 튜브 허리 높이 3개 포인트
                val bhMin1 = uncompBH * BUMP_H_MIN1_RATIO // 첫 번째 허리 높이
                val bhMin2 = uncompBH * BUMP_H_MIN2_RATIO // 두 번째 허리 높이
                val bhMin3 = uncompBH * BUMP_H_MIN3_RATIO // 세 번째 허리 높이

                // 개별 조각 중심 좌표 계산
                val contentCX = addedLeftInset + strokeWidth + (coreContentWidth / 2f)
                // The vertical centre also uses the width, so side tabs sit at mid-height only
                // when cells are square: a 270 px wide cell puts them 135 px below its top edge at
                // any height.
                val contentCY = addedTopInset + strokeWidth + (coreContentWidth / 2f)

                // 조각 잘라낼 시작 좌표
                val actualLeft = x - addedLeftInset
                // actualLeft and actualTop are where the bitmap starts in the content; actualRight
                // and actualBottom are its width and height and also its right and bottom edges in
                // local coordinates. Column 1 of 270 px jigsaw cells starts at 270 - 86.4 = 183.6,
                // truncated to 183, and is 356 wide.
                val actualTop = y - addedTopInset

                // 최종 비트맵 크기 (여백 포함)
                val actualRight = baseWidth + addedLeftInset
                val actualBottom = baseHeight + addedTopInset

                // --- 오리지널 비트맵에서 조각 자르기 ---
                val originalChunk = Bitmap.createBitmap(fullBitmap, actualLeft.toInt(), actualTop.toInt(),
                                                        actualRight.toInt(),
                                                        actualBottom.toInt())

                // PuzzlePiece 생성
                val piece = PuzzlePiece( applicationContext ).apply {
                    // This first image is replaced by the masked bitmap before the piece is added
                    // to the list.
                    setImageBitmap(originalChunk)
                    // x and y mark the solved spot; the cur_ fields start equal to them and are
                    // what shuffling and sliding swap.
                    this.x = actualLeft.toInt() + mImageView.left // ImageView 오프셋 고려
                    this.y = actualTop.toInt() + mImageView.top
                    w = actualRight.toInt()
                    h = actualBottom.toInt()
                    this.col = col
                    this.row = row
                    cur_col = this.col
                    cur_row = this.row
                    cur_x = this.x
                    cur_y = this.y


                    // The bottom-right cell of a slide puzzle is the empty one: it gets a blank
                    // bitmap and no outline path.
                    if ( 2==gameType && ((rows -1 == row) && (cols -1 == col))) {
                        empty = true
                    }

                }

                // 최종 비트맵 (외곽선 포함)
                val bm = Bitmap.createBitmap( piece.w, piece.h, Bitmap.Config.ARGB_8888)

                // Empty pieces skip all drawing, so their bitmap stays blank.
                if (!piece.empty) {
                    // Canvas 그리기 시작
                    val path = Path()
                    val canvas = Canvas(bm)

                    // The outline is traced clockwise from the core's top-left corner, top edge
                    // first, then right, bottom and left; an edge gets a tab or notch only for
                    // jigsaw pieces with a neighbour on that side.
                    path.moveTo(addedLeftInset, addedTopInset)

                    // 1. [상단 가장자리] 첫 행이 아닐 때만 튜브를 바깥(위)으로 돌출
                    if ( 1==gameType && row > 0 ) {
                        // The top tab bulges upward by uncompBH into the added inset, three cubic
                        // curves forming the narrowing waist, the round head and the way back
                        // down.
                        val vCenter = contentCX // 중심선 X좌표

                        // (1) 튜브 시작 지점까지 직선
                        val startLineX = vCenter - strokeWidth / 2f
                        path.lineTo(startLineX, addedTopInset)

                        val curveStartYBase = addedTopInset // 곡선 기준선 Y좌표

                        // (2) 기준선 -> 허리
                        path.cubicTo(
                            vCenter - bwMin1, curveStartYBase - bhMin1,
                            vCenter - bwMin2, curveStartYBase - bhMin2,
                            vCenter - bwMin3, curveStartYBase - bhMin3
                        )

                        // (3) 허리 -> 봉우리 -> 반대쪽 허리
                        path.cubicTo(
                            vCenter - (uncompBW / 2f), addedTopInset - uncompBH,
                            vCenter + (uncompBW / 2f), addedTopInset - uncompBH,
                            vCenter + bwMin3, curveStartYBase - bhMin3
                        )

                        // (4) 허리 -> 기준선
                        path.cubicTo(
                            vCenter + bwMin2, curveStartYBase - bhMin2,
                            vCenter + bwMin1, curveStartYBase - bhMin1,
                            vCenter + strokeWidth / 2f, addedTopInset
                        )
                    }

                    // 2. 오른쪽 상단 모서리로 연결
                    path.lineTo(actualRight, addedTopInset)

                    // 3. [오른쪽 가장자리] 가장 우측 열이 아닐 때만 안쪽으로 파인 홈
                    if ( 1==gameType && (cols -1) > col ) {
                        // The right notch is cut inward by uncompBH from actualRight with the same
                        // control points the neighbour to the right uses for its left tab.
                        val hCenter = contentCY // 가로 중심선 Y좌표

                        // (1) 홈 시작 지점까지 직선
                        val startLineY = hCenter - coreContentWidth / 2f
                        path.lineTo(actualRight, startLineY)

                        // (2) 기준선 -> 허리
                        path.cubicTo(
                            actualRight - bhMin1, hCenter - bwMin1,
                            actualRight - bhMin2, hCenter - bwMin2,
                            actualRight - bhMin3, hCenter - bwMin3
                        )

                        // (3) 허리 -> 봉우리 -> 반대쪽 허리
                        path.cubicTo(
                            actualRight - uncompBH, hCenter - (uncompBW / 2f),
                            actualRight - uncompBH, hCenter + (uncompBW / 2f),
                            actualRight - bhMin3, hCenter + bwMin3
                        )

                        // (4) 허리 -> 기준선
                        path.cubicTo(
                            actualRight - bhMin2, hCenter + bwMin2,
                            actualRight - bhMin1, hCenter + bwMin1,
                            actualRight, hCenter + coreContentWidth / 2f
                        )
                    }

                    // 오른쪽 아래 모서리 지점으로 이동
                    path.lineTo( actualRight, actualBottom )

                    // 4. [하단 가장자리] 최하단 행이 아닐 때만 안쪽으로 파인 홈
                    if ( 1==gameType && (rows -1) > row ) {
                        // The bottom notch is cut upward by uncompBH, where the piece below pushes
                        // its top tab in.
                        val vCenter = contentCX // 중심선 X좌표

                        // (1) 홈 시작 지점까지 직선
                        val startLineX = vCenter + coreContentWidth / 2f
                        path.lineTo( startLineX, actualBottom)

                        // (2) 기준선 -> 허리
                        path.cubicTo(
                            vCenter + bwMin1, actualBottom - bhMin1,
                            vCenter + bwMin2, actualBottom - bhMin2,
                            vCenter + bwMin3, actualBottom - bhMin3
                        )

                        // (3) 허리 -> 봉우리 -> 반대쪽 허리
                        path.cubicTo(
                            vCenter + uncompBW / 2f, actualBottom - uncompBH,
                            vCenter - uncompBW / 2f, actualBottom - uncompBH,
                            vCenter - bwMin3, actualBottom - bhMin3
                        )

                        // (4) 허리 -> 기준선
                        path.cubicTo(
                            vCenter - bwMin2, actualBottom - bhMin2,
                            vCenter - bwMin1, actualBottom - bhMin1,
                            vCenter - strokeWidth / 2f, actualBottom
                        )
                    }

                    // 왼쪽 아래 모서리 지점으로 이동
                    path.lineTo( addedLeftInset, actualBottom )

                    // 5. [왼쪽 가장자리] 가장 좌측 열이 아닐 때만 튜브를 바깥(왼쪽)으로 돌출
                    if ( 1==gameType && col > 0 ) {
                        // The left tab sticks out into the inset area widened for it, matching the
                        // right notch of the piece to its left.
                        val hCenter = contentCY // 가로 중심선 Y좌표

                        // (1) 튜브 시작 지점까지 직선
                        val startLineY = hCenter + coreContentWidth / 2f
                        path.lineTo( addedLeftInset, startLineY)

                        // (2) 기준선 -> 허리
                        path.cubicTo(
                            addedLeftInset - bhMin1, hCenter + bwMin1,
                            addedLeftInset - bhMin2, hCenter + bwMin2,
                            addedLeftInset - bhMin3, hCenter + bwMin3
                        )

                        // (3) 허리 -> 봉우리 -> 반대쪽 허리
                        path.cubicTo(
                            addedLeftInset - uncompBH, hCenter + uncompBW / 2f,
                            addedLeftInset - uncompBH, hCenter - uncompBW / 2f,
                            addedLeftInset - bhMin3, hCenter - bwMin3
                        )

                        // (4) 허리 -> 기준선
                        path.cubicTo(
                            addedLeftInset - bhMin2, hCenter - bwMin2,
                            addedLeftInset - bhMin1, hCenter - bwMin1,
                            addedLeftInset, hCenter - coreContentWidth / 2f
                        )


                    }

                    // 시작한 좌표로 돌아가 경로를 닫음
                    path.lineTo( addedLeftInset, addedTopInset )

                    path.close()

                    // 경로 모양으로 원본 조각을 잘라 그리기
                    val maskPaint = Paint().apply {
                        color = Color.WHITE
                        style = Paint.Style.FILL
                    }
                    // The filled path sets the shape; with SRC_IN the chunk is kept only where the
                    // path was filled, so everything outside the outline stays transparent.
                    canvas.drawPath( path, maskPaint)
                    maskPaint.xfermode = PorterDuffXfermode( PorterDuff.Mode.SRC_IN)
                    canvas.drawBitmap( originalChunk, 0f, 0f, maskPaint)
                    canvas.drawPath( path, paint) // 흰색 테두리
                    canvas.drawPath( path, shadowPaint) // 그림자 그리기

                    // 외곽선 저장
                    piece.outlinePath = path
                }

                // save it
                piece.setImageBitmap(bm)
                piecesMutable.add(piece)
                x += baseWidth.toInt() // 다음 조각 시작 X좌표
            }
            y += baseHeight.toInt() // 다음 조각 시작 Y좌표
        }

        return piecesMutable
    }






    /**
     * Get position and size of the drawn bitmap inside of imageView
     */
    private fun getBitmapPositionInsideImageView(imageView: ImageView?): IntArray {
        // Returns offset x, offset y, scaled width and scaled height of the drawable in view
        // pixels, or four zeros when the view or its drawable is null. Only the matrix scale is
        // read, and the offsets assume a centred image: a 1080 px drawable at scale 1.111 rounds
        // to 1200, giving an offset of -60 in a 1080 px view.
        var x = 0
        var y = 0
        var result = IntArray(4) // [offsetX, offsetY, scaledWidth, scaledHeight]
        if (imageView != null && imageView.drawable != null) {
            val f = FloatArray(9)
            imageView.imageMatrix.getValues(f)
            val sx = f[Matrix.MSCALE_X]
            val sy = f[Matrix.MSCALE_Y]
            val d: Drawable = imageView.drawable
            val actualWidth = d.intrinsicWidth
            val actualHeight = d.intrinsicHeight
            val detectedWidth = Math.round(actualWidth * sx)
            val detectedHeight = Math.round(actualHeight * sy)

            result[2] = detectedWidth
            result[3] = detectedHeight

            x = (imageView.width - detectedWidth) /2
            y = (imageView.height - detectedHeight) /2

            result[0] = x
            result[1] = y
        }
        return result
    }

    fun getGameLayoutMaxHeight(): Int {
        return gameLayoutHeight
    }

    fun getGameLayoutTopMargin(): Int {
        return gameLayoutFromTop
    }

    /**
     * Returned in pixels for the current screen density.
     */
    fun getPuzzleAutoOffset(): Float {
        return resources.getDimension( R.dimen.puzzleAutoOffset)
    }

    /**
     * Set position of pieces in the game layout
     *
     * @param gameType  1: jigsaw (random x, bottom of the layout), 2: slide (current cell)
     * @param gameLayout  game layout
     * @param piece   piece of puzzle
     */
    fun setPositionPieces( gameType: Int, gameLayout: RelativeLayout, piece: PuzzlePiece) {

        // layout height & position
        gameLayoutHeight = gameLayout.height
        gameLayoutFromTop = 0

        val layoutParams = piece.layoutParams as RelativeLayout.LayoutParams

        if ( 1 == gameType ) {  // jigsaw
            // Random x across the layout: a 1080 px layout and a 356 px piece give a left margin
            // from 0 to 723. The layout must be wider than the piece, as nextInt throws on a bound
            // of zero or less.
            layoutParams.leftMargin = Random().nextInt(gameLayout.width - piece.w)
            // Jigsaw pieces rest on the bottom edge of the layout.
            layoutParams.topMargin = gameLayout.height -piece.h

            piece.layoutParams = layoutParams;
        } else if ( 2 == gameType) {   // slide
            // Slide pieces go to their current cell, which after shuffling is usually not their
            // home.
            layoutParams.leftMargin = piece.cur_x
            layoutParams.topMargin =  piece.cur_y

            piece.layoutParams = layoutParams;
        }

    }
    /**
     * Shuffles by a random walk of the empty piece, one legal swap at a time, so the result can
     * always be solved. It needs the unshuffled list, where the last piece is the empty one, and
     * moves only the cur_ fields; setPositionPieces places the views afterwards.
     */
    fun suffleSlidePuzzle( gameInfo:GameInfo, pieces:ArrayList<PuzzlePiece> ) {

        var empty = arrayOf( -1, -1 )
        var p = pieces.get( pieces.size-1)

        var rotateSafeArray = ArrayList<Array<Int>>()

        // The range is inclusive: a 3 by 3 grid has 9 cells and makes 9 * 9 + 1 = 82 moves.
        for ( u in 0..gameInfo.cols * gameInfo.rows * (gameInfo.cols * gameInfo.rows) ) {
            rotateSafeArray.clear()

            // Candidate cells are given as column, then row.
            var up = arrayOf( p.cur_col, -1+ p.cur_row )
            var down = arrayOf( p.cur_col, 1+ p.cur_row )
            var right = arrayOf( 1+p.cur_col, p.cur_row )
            var left = arrayOf( -1+p.cur_col, p.cur_row )

            // 직전 빈칸 위치로는 되돌아가지 않음
            if ( 0 <= -1+p.cur_row && checkDiff( up, empty )  ) rotateSafeArray.add( up)

            // Only neighbours inside the grid that are not the cell just left are kept. With at
            // least two rows and two columns one always remains; otherwise the list can be empty
            // and nextInt throws.
            if ( gameInfo.rows-1 >= 1+p.cur_row && checkDiff( down, empty ) ) rotateSafeArray.add( down)
            if ( 0 <= -1+p.cur_col && checkDiff( left, empty ) ) rotateSafeArray.add( left)
            if ( gameInfo.cols-1 >= 1+p.cur_col && checkDiff( right, empty ) )  rotateSafeArray.add( right)

            val nextEmpty = rotateSafeArray.get( (Random()).nextInt(rotateSafeArray.size) )
            for ( x in pieces ) {
                if ( x.cur_col == nextEmpty[0] && x.cur_row == nextEmpty[1] ) {
                    // The returned cell is where the empty piece came from, which the next step
                    // excludes.
                    empty = switchPuzzle( p, x, false )
                    break
                }
            }
        }

    }

    /**
     * True when the two cells differ in column or row.
     */
    fun checkDiff( a: Array<Int>, b: Array<Int> ) : Boolean {
        if ( a[0]==b[0] && a[1]==b[1] ) return false
        else return true
    }

    /**
     * Moves a tapped piece into the empty cell when they share a row or column and are one step
     * apart. With the empty piece at column 2, row 2, a tap at column 1, row 2 swaps, while a tap
     * at column 1, row 1 does nothing.
     */
    fun slidePuzzle( p: PuzzlePiece ) {

        for ( piece in pieces ) {

            if ( true == piece.empty ) {
                if ((piece.cur_row == p.cur_row && (p.cur_col == (piece.cur_col + 1) || p.cur_col == (piece.cur_col - 1))) ||
                    (piece.cur_col == p.cur_col && (p.cur_row == (piece.cur_row + 1) || p.cur_row == (piece.cur_row - 1)))
                ) {
                    switchPuzzle(piece, p, true)
                }

                // The search ends at the first empty piece whether or not a swap happened.
                break
            }
        }


    }

    /**
     * Swaps the current cell and current position of two pieces, leaving their solved x and y
     * alone, and returns p1's former column and row. With isSlide the views move too; without it
     * only the fields change, as during the shuffle before the views are added.
     */
    fun switchPuzzle( p1: PuzzlePiece, p2: PuzzlePiece, isSlide: Boolean ) : Array<Int> {
        val cur_col = p1.cur_col
        val cur_row = p1.cur_row
        val cur_x = p1.cur_x
        val cur_y = p1.cur_y

        p1.cur_col = p2.cur_col
        p1.cur_row = p2.cur_row
        p1.cur_x = p2.cur_x
        p1.cur_y = p2.cur_y

        p2.cur_col = cur_col
        p2.cur_row = cur_row
        p2.cur_x = cur_x
        p2.cur_y = cur_y

        // matchPos is true only when the current spot equals x and y, and isGameOver checks
        // exactly this flag.
        p1.matchPos = ( p1.x == p1.cur_x && p1.y == p1.cur_y )
        p2.matchPos = ( p2.x == p2.cur_x && p2.y == p2.cur_y )

        // Move both pieces to their swapped positions
        if ( isSlide ) {
            // Each piece's own layout params get its new position and are assigned back so the
            // view is laid out again.
            val lpP2 = p1.layoutParams as RelativeLayout.LayoutParams
            val lpP1 = p2.layoutParams as RelativeLayout.LayoutParams

            lpP2.leftMargin = p1.cur_x
            lpP2.topMargin = p1.cur_y
            p1.layoutParams = lpP2

            lpP1.leftMargin = p2.cur_x
            lpP1.topMargin = p2.cur_y
            p2.layoutParams = lpP1
        }

        return arrayOf( cur_col, cur_row)
    }


    // check whether user won or not
    fun checkGameOver( gameType : Int) {
        if (isGameOver( gameType)) {
            showClearText()
        }
    }

    /**
     * Marks the game and the chapter cleared, refreshes the bottom area and starts the clear text
     * thread. The game status is set before showBottomArea, which reads it.
     */
    fun showClearText() {

        val chapter = GameManager.currChapter

        runOnUiThread(Runnable {
            findViewById<LinearLayout>(R.id.ll_PhotoDesc).visibility = View.INVISIBLE
        })

        GameManager.setGameStatus(CommonValue.STATUS_CLEAR)

        showBottomArea( chapter)
        GameManager.setChapterStatus( chapter, CommonValue.CLEARED)

        Log.d( MainActivity.TAG, "=================================================================================\r\n" +
                "   GAME CLEARD\r\n" +
                "=================================================================================" )
        flickerCount = 0

        val clearTextColor = ContextCompat.getColor(this, R.color.gameClear)

        val clearTextThread = ClearTextThread(this, clearTextColor, currChapter = chapter)
        clearTextThread.start()
    }

    // check whether every piece is in correct position
    fun isGameOver( gameType: Int): Boolean {
        // Both game types use the same test: every piece, the empty slide piece included, must
        // have matchPos set. In this class matchPos is recomputed only in switchPuzzle, and an
        // empty list counts as solved.
        for (piece in pieces) {
            if (1 == gameType ) {
                if (!piece.matchPos) return false
            } else if ( 2 == gameType ) {
                if (!piece.matchPos) return false
            }
        }
        return true
    }

}
