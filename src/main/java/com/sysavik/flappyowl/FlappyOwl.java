/*
 * Runs a side-scrolling one-tap game on libGDX: an owl falls under per-frame gravity, a tap pushes
 * it up, and it must pass through the gap of a single recycled pipe pair while four background
 * layers and the ground scroll at different speeds. create() loads fonts, textures, sounds, the
 * restart button and a 575×1024 stretched camera. Each frame, render() advances a state machine
 * held in estadoJogo, moves and draws the scene, and rebuilds collision shapes from the positions
 * it drew. On a hit it saves the best score and level to Preferences and shows a restart button on
 * a separate Stage, whose listener resets the shared fields and hands control back to render()
 * through estadoJogo.
 */
package com.sysavik.flappyowl;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Random;

/**
 * All game state lives in these fields, which render() and the restart button's listener both read
 * and write.
 */
public class FlappyOwl extends ApplicationAdapter {

	private SpriteBatch batch;
	private BitmapFont fonteTitulo;
	private BitmapFont fonteDev;
	private BitmapFont fontePontos;
	private BitmapFont fonteNivel;
	private BitmapFont fonteBest;
	private BitmapFont fonteGameOver;
	private Texture[] passaros;
	private Texture fundo_ceu;
	private Texture fundo_montanhas;
	private Texture fundo_cidade;
	private Texture fundo_floresta;
	private Texture canoBaixo;
	private Texture canoTopo;
	private Texture chao;
	private BitmapFont mensagem;
	private Circle passaroCirculo;
	private Rectangle retanguloCanoBaixo;
	private Rectangle retanguloCanoTopo;
	private Random numeroRandomico;
	private Stage stage;
	private Sound flap;
	private Sound ping;
	private Button botaoRestart;
	private Texture flappyTap;

	/**
	 * Game state: 0 title screen, 1 playing, 2 crashed with the owl falling to the ground while
	 * the restart button shows, 3 restart pressed and waiting for a tap to return to 0.
	 */
	private int estadoJogo = 0;

	/**
	 * World size in camera units; every position below is in these units, stretched to the window
	 * by the StretchViewport built in create().
	 */
	private final float VIRTUAL_WIDTH = 575;
	private final float VIRTUAL_HEIGHT = 1024;

	/**
	 * Animation clock for the owl: grows by 10 per second and wraps at 4, so its integer part
	 * picks one of the four frames and changes every 0.1 s.
	 */
	private float variacao = 0;
	/**
	 * Vertical speed in world units per frame, positive downward; it is subtracted from the owl's
	 * height each frame.
	 */
	private float velocidadeQueda = 0;
	private float deltaTime;
	private float alturaDispositivo;
	private float larguraDispositivo;
	private float posicaoPassaroVertical;
	private float posicaoMovimentoCanoHorizontal;
	private float espacoEntreCanos; // espaço inicial entre canos
	/**
	 * Vertical shift of the pipe gap from mid-screen, redrawn between -135 and 134 each time the
	 * pipe is recycled.
	 */
	private float alturaEntreCanosRandomica;
	private float posicaoMovimentoChaoHorizontal;
	/**
	 * Left edge of the right-hand copy of a scrolling layer; counts down from larguraDispositivo
	 * and snaps back to it once below 0.
	 */
	private float posicaoMovimentoFundoHorizontal;
	private float posicaoMovimentoFundoMontanhas;
	private float posicaoMovimentoFundoCidade;
	private float posicaoMovimentoFundoFloresta;
	private int pontuacao = 0;
	/**
	 * Stops one pipe pair from scoring more than once; cleared when the pipe is recycled.
	 */
	private boolean marcouPonto = false;
	private Preferences placar;
	/**
	 * Points since the last level-up; at 20 the level rises and this returns to 0, which also
	 * makes the level banner appear.
	 */
	private int aumentoVelocidade = 0;
	private int nivel = 1;
	/**
	 * Reused for each font in create(); the last generator stays open until dispose().
	 */
	FreeTypeFontGenerator generator;
	FreeTypeFontGenerator.FreeTypeFontParameter parameter;

	private Viewport viewport;
	private OrthographicCamera camera;

	/**
	 * Scroll speeds in world units per frame; each background layer is a fixed fraction of
	 * velocidadeHorizontal, set when play starts and recomputed at each level-up.
	 */
	private float velocidadeHorizontal;
	private float velocidadeFundo;
	private float velocidadeFundoMontanhas;
	private float velocidadeFundoCidade;
	private float velocidadeFundoFloresta;

	@Override
	public void create() {
		batch = new SpriteBatch();
		numeroRandomico = new Random();
		passaroCirculo = new Circle();
		retanguloCanoBaixo = new Rectangle();
		retanguloCanoTopo = new Rectangle();

		// Fonte Titulo
		generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Valken__.ttf"));
		parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 70;
		parameter.color = Color.YELLOW;
		parameter.borderColor = Color.BLACK;
		parameter.borderWidth = 3;
		parameter.shadowColor = Color.BLACK;
		parameter.shadowOffsetX = 3;
		parameter.shadowOffsetY = 3;
		fonteTitulo = generator.generateFont(parameter);
		// Each generator is disposed once its font has been built; the generated fonts stay in
		// use.
		generator.dispose();
		// Fonte Developer info
		generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/ARLRDBD.TTF"));
		parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 30;
		parameter.shadowColor = Color.BLACK;
		parameter.shadowOffsetX = 3;
		parameter.shadowOffsetY = 3;
		fonteDev = generator.generateFont(parameter);
		generator.dispose();
		// Fonte Pontos
		generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Valken__.ttf"));
		parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 80;
		parameter.shadowColor = Color.BLACK;
		parameter.shadowOffsetX = 3;
		parameter.shadowOffsetY = 3;
		fontePontos = generator.generateFont(parameter);
		generator.dispose();
		// Fonte Nivel
		generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Valken__.ttf"));
		parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 50;
		parameter.shadowColor = Color.BLACK;
		parameter.shadowOffsetX = 3;
		parameter.shadowOffsetY = 3;
		fonteNivel = generator.generateFont(parameter);
		generator.dispose();
		// Fonte Best Score
		generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Valken__.ttf"));
		parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 55;
		parameter.color = Color.YELLOW;
		parameter.shadowColor = Color.BLACK;
		parameter.shadowOffsetX = 3;
		parameter.shadowOffsetY = 3;
		fonteBest = generator.generateFont(parameter);
		generator.dispose();
		// Fonte Game Over
		generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Valken__.ttf"));
		parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 70;
		parameter.color = Color.ORANGE;
		parameter.borderColor = Color.BLACK;
		parameter.borderWidth = 3;
		parameter.shadowColor = Color.BLACK;
		parameter.shadowOffsetX = 3;
		parameter.shadowOffsetY = 3;
		// This generator is kept open here and released in dispose().
		fonteGameOver = generator.generateFont(parameter);
		// Placar maximo
		placar = Gdx.app.getPreferences("Placar_max");
		// Nivel maximo
		placar = Gdx.app.getPreferences("Nivel_max");

		mensagem = new BitmapFont();
		mensagem.setColor(Color.WHITE);
		mensagem.getData().setScale(3);

		// Four animation frames indexed by (int) variacao; the last repeats the middle image, so
		// the wings cycle 1, 2, 3, 2.
		passaros = new Texture[4];
		passaros[0] = new Texture("passaro1.png");
		passaros[1] = new Texture("passaro2.png");
		passaros[2] = new Texture("passaro3.png");
		passaros[3] = new Texture("passaro2.png");

		fundo_ceu = new Texture("fundo_ceu.png");
		fundo_montanhas = new Texture("fundo_montanhas.png");
		fundo_cidade = new Texture("fundo_cidade.png");
		fundo_floresta = new Texture("fundo_floresta.png");
		canoBaixo = new Texture("cano_baixo.png");
		canoTopo = new Texture("cano_topo.png");
		chao = new Texture("chao.png");
		flappyTap = new Texture("flappyowl-tap.png");


		// Configurações do Button
		stage = new Stage(new ScreenViewport());
		// The Stage becomes the input processor for the button; game taps still work because
		// Gdx.input.justTouched() polls input directly.
		Gdx.input.setInputProcessor(stage);

		// The window is split into twelfths: the button is three wide and one high, centred
		// horizontally, with its bottom at 5/12 of the height. On a 1080×1920 window that gives
		// 270×160 at x=405, y=800, in screen pixels rather than world units.
		int alturaBotao = Gdx.graphics.getHeight() / 12;
		int larguraBotao = Gdx.graphics.getWidth() / 12;
		Skin skin = new Skin(Gdx.files.internal("skin/glassy-ui.json"));
		// Not put on the stage here; render() adds it at game over.
		botaoRestart = new TextButton("Start", skin, "default");
		botaoRestart.setSize(larguraBotao * 3, alturaBotao);
		botaoRestart.setPosition(
				larguraBotao * 6 - (botaoRestart.getWidth() / 2),
				Gdx.graphics.getHeight() - (alturaBotao * 7));

		// Inicializar sons
		flap = Gdx.audio.newSound(Gdx.files.internal("sfx_wing.ogg"));
		ping = Gdx.audio.newSound(Gdx.files.internal("ping.mp3"));

		// Configurar propriedades da camera
		camera = new OrthographicCamera();
		// Centring the camera on the virtual area makes world (0,0) the bottom-left corner of the
		// view.
		camera.position.set(VIRTUAL_WIDTH / 2, VIRTUAL_HEIGHT / 2, 0);
		viewport = new StretchViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, camera);

		larguraDispositivo = VIRTUAL_WIDTH;
		alturaDispositivo = VIRTUAL_HEIGHT;
		// The owl starts at mid-height raised by the ground's height; pipes, ground and layers
		// start at the right edge.
		posicaoPassaroVertical = alturaDispositivo / 2 + chao.getHeight();
		posicaoMovimentoCanoHorizontal = larguraDispositivo;
		posicaoMovimentoChaoHorizontal = larguraDispositivo;
		posicaoMovimentoFundoHorizontal = larguraDispositivo;
		posicaoMovimentoFundoMontanhas = larguraDispositivo;
		posicaoMovimentoFundoCidade = larguraDispositivo;
		posicaoMovimentoFundoFloresta = larguraDispositivo;
		espacoEntreCanos = 300; // ajustar o espaço entre os canos
	}

	@Override
	public void dispose() {
		flap.dispose();
		ping.dispose();

		// Releases the generator left open after the Game Over font was built.
		generator.dispose();
	}

	@Override
	public void render() {

		camera.update();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		// Only the animation uses frame time; falling and scrolling below add fixed amounts per
		// frame, so their speed follows the frame rate.
		deltaTime = Gdx.graphics.getDeltaTime();
		variacao += deltaTime * 10;

		if (variacao >= 4) variacao = 0;

		if (estadoJogo == 3) {

			// One tap after restart returns to the title screen.
			if (Gdx.input.justTouched()) estadoJogo = 0;

		} else if (estadoJogo == 0) { // Estado inicial do jogo antes de apertar para começar

			// Keeps the level banner hidden on the title screen.
			nivel = 0;

			if (Gdx.input.justTouched()) {

				estadoJogo = 1;

				// velocidades das plataformas horizontais menos o do cano
				velocidadeHorizontal = 200 / 60f; // 200 por segundo a 60 quadros por segundo
				velocidadeFundo      = velocidadeHorizontal / 12; // mais longe
				velocidadeFundoMontanhas = velocidadeHorizontal / 9; // ⇧alcance
				velocidadeFundoCidade    = velocidadeHorizontal / 6;  // ⇧alcance
				velocidadeFundoFloresta  = velocidadeHorizontal / 4;  // mais perto

				// Level 1 shows in the banner until the first point is scored.
				nivel = 1;
			}

		} else { // Estados Jogo em andamento (1) ou Voando a corujinha (2) quando game over

			// Gravity adds 0.8 per frame. After a tap sets -13, the following frames rise 12.2,
			// 11.4 … 0.2: 16 frames and 99.2 units in total before the owl starts falling.
			velocidadeQueda += 0.8f;

			// Moves only while above the ground or rising, so an owl lying on the ground in state
			// 2 stays put; the clamp keeps it from sinking below the ground line.
			if (posicaoPassaroVertical > chao.getHeight() || velocidadeQueda < 0) {
				posicaoPassaroVertical -= velocidadeQueda;

				// Condição para não descer além do chão
				if (posicaoPassaroVertical < chao.getHeight()) posicaoPassaroVertical = chao.getHeight();
			}

			if (estadoJogo == 1) { // Game em andamento

				// Coloca os objetos (canos e chão) em movimento no eixo X

				posicaoMovimentoCanoHorizontal -= velocidadeHorizontal;
				posicaoMovimentoChaoHorizontal -= velocidadeHorizontal;
				posicaoMovimentoFundoHorizontal -= velocidadeFundo;
				posicaoMovimentoFundoMontanhas -= velocidadeFundoMontanhas;
				posicaoMovimentoFundoCidade -= velocidadeFundoCidade;
				posicaoMovimentoFundoFloresta -= velocidadeFundoFloresta;

				if (Gdx.input.justTouched()) { // Verifica se o usuario fez um toque na tela

					// The tap is read after this frame's move, so the upward speed takes effect on
					// the next frame.
					velocidadeQueda = -13;
					// Sound do tap
					flap.play(.5f);
				}

				// Once the pipe is fully past the left edge it returns to the right edge with a
				// new gap offset of -135..134 and a gap height of 200..299.
				if (posicaoMovimentoCanoHorizontal < -canoBaixo.getWidth()) {
					// limpar canos, atribuir nova posição e altura
					posicaoMovimentoCanoHorizontal = larguraDispositivo;
					alturaEntreCanosRandomica = numeroRandomico.nextInt(270) - 135;
					// Define espacamento randomico entre os canos
					espacoEntreCanos = numeroRandomico.nextInt(100) + 200;

					marcouPonto = false;
				}
				// verifica se o elemento saiu inteiramente da tela
				if (posicaoMovimentoChaoHorizontal < 0) posicaoMovimentoChaoHorizontal = larguraDispositivo;
				if (posicaoMovimentoFundoHorizontal < 0) posicaoMovimentoFundoHorizontal = larguraDispositivo;
				if (posicaoMovimentoFundoMontanhas < 0) posicaoMovimentoFundoMontanhas = larguraDispositivo;
				if (posicaoMovimentoFundoCidade < 0) posicaoMovimentoFundoCidade = larguraDispositivo;
				if (posicaoMovimentoFundoFloresta < 0) posicaoMovimentoFundoFloresta = larguraDispositivo;

				// Marcar pontos
				if (posicaoMovimentoCanoHorizontal < (120 - passaros[0].getWidth())   && !marcouPonto) {
					pontuacao++;
					aumentoVelocidade++;
					marcouPonto = true;

					if (aumentoVelocidade == 20) { // a cada 20 pontos sobe um nivel e resetar contador de pontos
						nivel++;
						// Sound do ping
						ping.play(.5f);
						// Raises scroll speed by 10%, e.g. from 3.333 to 3.667 units per frame at
						// the first level-up, and moves every layer one extra step at the new
						// speed this frame.
						velocidadeHorizontal += (velocidadeHorizontal * 10) / 100;
						posicaoMovimentoCanoHorizontal -= velocidadeHorizontal;
						posicaoMovimentoChaoHorizontal -= velocidadeHorizontal;
						velocidadeFundo          = velocidadeHorizontal / 12;
						velocidadeFundoMontanhas = velocidadeHorizontal / 9;
						velocidadeFundoCidade    = velocidadeHorizontal / 6;
						velocidadeFundoFloresta  = velocidadeHorizontal / 4;

						posicaoMovimentoFundoHorizontal -= velocidadeFundo;
						posicaoMovimentoFundoMontanhas -= velocidadeFundoMontanhas;
						posicaoMovimentoFundoCidade -= velocidadeFundoCidade;
						posicaoMovimentoFundoFloresta -= velocidadeFundoFloresta;

						aumentoVelocidade = 0;
					}
				}
			}

		}

		// configurar ação da camera
		batch.setProjectionMatrix(camera.combined);

		batch.begin(); // INICIAR A RENDERIZAÇÃO DOS ELEMENTOS

		// backgrounds parelax scrolling
		batch.draw(fundo_ceu, posicaoMovimentoFundoHorizontal - fundo_ceu.getWidth(), 0);
		batch.draw(fundo_ceu, posicaoMovimentoFundoHorizontal, 0);
		batch.draw(fundo_montanhas, posicaoMovimentoFundoMontanhas - fundo_montanhas.getWidth(), 0);
		batch.draw(fundo_montanhas, posicaoMovimentoFundoMontanhas, 0);
		batch.draw(fundo_cidade, posicaoMovimentoFundoCidade - fundo_cidade.getWidth(), 0);
		batch.draw(fundo_cidade, posicaoMovimentoFundoCidade, 0);
		batch.draw(fundo_floresta, posicaoMovimentoFundoFloresta - fundo_floresta.getWidth(), 0);
		batch.draw(fundo_floresta, posicaoMovimentoFundoFloresta, 0);

		// plataforms
		batch.draw(canoTopo, posicaoMovimentoCanoHorizontal,
				alturaDispositivo / 2 + espacoEntreCanos / 2 + alturaEntreCanosRandomica + chao.getHeight());
		batch.draw(canoBaixo, posicaoMovimentoCanoHorizontal,
				alturaDispositivo / 2 - canoBaixo.getHeight() - espacoEntreCanos / 2 + alturaEntreCanosRandomica
						+ chao.getHeight());
		batch.draw(chao, posicaoMovimentoChaoHorizontal - chao.getWidth(), 0);
		batch.draw(chao, posicaoMovimentoChaoHorizontal, 0);

		// passaro
		batch.draw(passaros[(int) variacao], 120, posicaoPassaroVertical);

		// Placar
		fontePontos.draw(batch, String.valueOf(pontuacao), 0, alturaDispositivo - 50,
				larguraDispositivo, Align.center, false);

		// Resultado de GAME OVER e botao de Restart
		if (estadoJogo == 2) {

			// Game Over
			fonteGameOver.draw(batch, "Game Over", 0, (alturaDispositivo / 2) + 100,
					larguraDispositivo, Align.center, false);
			// mostra placar maximo obtido atraves de Preferences
			fonteBest.draw(batch, "Best Score: " + placar.getInteger("Placar_max"), 0, alturaDispositivo - 190,
					larguraDispositivo, Align.center, false);
			// mostra nivel maximo obtido atraves de Preferences
			fonteBest.draw(batch, "Best Level: " + placar.getInteger("Nivel_max"), 0, (alturaDispositivo
								- 190) - fonteBest.getLineHeight(), larguraDispositivo, Align.center, false);
			mensagem.draw(batch, " ", larguraDispositivo / 2 - 200,
					alturaDispositivo / 2 - fonteGameOver.getLineHeight() / 2);

			// Botao de Restart
			batch.end();
			stage.act();
			stage.draw();
			batch.begin();
		}

		// Tela de apresentacao
		if (estadoJogo == 0) {

			// Titulo do jogo
			fonteTitulo.draw(batch, "Flappy Owl", 0, posicaoPassaroVertical + 150,
					larguraDispositivo, Align.center, false);
			// Informacoes do desenvolvedor
			fonteDev.draw(batch, "v1.6 by OwlDev", 0, chao.getHeight() - 40,
					larguraDispositivo, Align.center, false);

			// Imagem FlappyOwl-tap
			batch.draw(flappyTap, larguraDispositivo / 2 - flappyTap.getWidth() / 2, posicaoPassaroVertical - 250);

		}

		// Sinalizar nivel milestone a cada 20 obstaculos
		if ((aumentoVelocidade == 0) && (nivel != 0)) {
			fonteNivel.draw(batch, "Level " + nivel, 0, (alturaDispositivo / 2) - 50,
					larguraDispositivo, Align.center, false);
		}

		batch.end();

		// Collision shapes are rebuilt after drawing, from the same positions: a circle centred on
		// the owl sprite with half its width as radius, and one rectangle per pipe at its drawn
		// place.
		passaroCirculo.set(120 + passaros[0].getWidth() / 2, posicaoPassaroVertical + passaros[0].getHeight() / 2,
				passaros[0].getWidth() / 2 );
		retanguloCanoBaixo.set(posicaoMovimentoCanoHorizontal,
				alturaDispositivo / 2 - canoBaixo.getHeight() - espacoEntreCanos / 2
						+ alturaEntreCanosRandomica + chao.getHeight(),
				canoBaixo.getWidth(), canoBaixo.getHeight());
		retanguloCanoTopo.set(posicaoMovimentoCanoHorizontal,
				alturaDispositivo / 2 + espacoEntreCanos / 2
						+ alturaEntreCanosRandomica + chao.getHeight(),
				canoTopo.getWidth(), canoTopo.getHeight());

		// Testar colisoes
		if (Intersector.overlaps(passaroCirculo, retanguloCanoBaixo)
				|| Intersector.overlaps(passaroCirculo, retanguloCanoTopo)
				|| posicaoPassaroVertical <= chao.getHeight() // colidir com o chão
				|| posicaoPassaroVertical >= alturaDispositivo) { // colidir com o topo da tela

			estadoJogo = 2; // Voando como uma corujinha

			// Defaults to 0 when nothing is stored; only a strictly higher score is written, so a
			// repeat of this block saves nothing more, and flush() persists the change.
			int placar_max = placar.getInteger("Placar_max", 0);

			// gravar placar na memoria
			if (placar_max < pontuacao) {

				placar.putInteger("Placar_max", pontuacao);
				placar.putInteger("Nivel_max", nivel);
				placar.flush();
			}
			// Verificar clique em Restart, com um listener por game over
			if (botaoRestart.getStage() == null) botaoRestart.addListener(new InputListener()	{

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

					// Resets the run; speeds need no reset here because starting play from state 0
					// sets them again.
					estadoJogo = 3; // aguarda um toque para voltar a tela inicial

					// resetar as configuracoes iniciais
					pontuacao = 0;
					velocidadeQueda = 0;
					posicaoPassaroVertical = alturaDispositivo / 2 + chao.getHeight();
					posicaoMovimentoCanoHorizontal = larguraDispositivo;
					posicaoMovimentoChaoHorizontal = larguraDispositivo;
					posicaoMovimentoFundoHorizontal = larguraDispositivo;
					espacoEntreCanos = 300; // ajustar o espaço entre os canos
					aumentoVelocidade = 0;
					nivel = 0;
					marcouPonto = false;
					// Limpar actor button
					stage.clear();
					botaoRestart.removeListener(this);

					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {}

			});

			// Adding the button makes the Stage draw it and deliver its touches from the next
			// frame.
			stage.addActor(botaoRestart);
		}

	}

	/**
	 * Both viewports follow the window: the stretched world one, and the Stage's screen-pixel one,
	 * whose camera is recentred.
	 */
	@Override
	public void resize(int width, int height) { viewport.update(width, height); stage.getViewport().update(width, height, true); }
}
