package br.com.melsarel.game.azombie;

/**
 * 
 * Constantes do jogo
 *
 */
public interface Constants {
	
	/**
	 * Flag de modo debug geral
	 */
	public static final boolean DEBUG = false;

	/**
	 * Path do jogo (base caminho dos recursos do Android)
	 */
	public static final String PATH = "android.resource://br.com.melsarel.game.azombie/";

	/**
	 * Path da pasta de recursos gráficos
	 */
	public static final String PATH_DRAWABLE = PATH + "drawable/";

	/**
	 * Path da pasta de de arquivos raw (sons etc)
	 */
	public static final String PATH_RAW = PATH + "raw/";

	/**
	 * Fonte padrão para textos gerais
	 */
	public static final String DEFAULT_FONT = "fonts/kids_mraker.ttf";

	/**
	 * Fonte do texto "Loading..." durante o loading
	 */
	public static final String LOADING_FONT = "fonts/comic_andy.ttf";

	/**
	 * Fonte do texto do título do jogo
	 */
	public static final String TITLE_FONT = "fonts/danger_diabolik.ttf";

	/**
	 * Fonte do título do sumário
	 */
	public static final String SUMMARY_FONT = "fonts/bd_cartoon_shout.ttf";

	/**
	 * Fonte utilizada para o "perfect" (stage perfeita)
	 */
	public static final String PERFECT_FONT = "fonts/komikagl.ttf";

	/**
	 * Fonte utilizada para os pontos na tela de game
	 */
	public static final String POINTS_FONT = "fonts/homer_simpson.ttf";

	/**
	 * Fonte utilizada na tela de Game Over
	 */
	public static final String GAME_OVER_FONT = "fonts/ka-boing.ttf";

	/**
	 * Chave do estágio passado entre as telas
	 */
	public static final String STAGE = "stage";

	/**
	 * Telas do jogo
	 */
	enum Screen {
		
		/**
		 * Game.run passes ordinal() to setResult as the result code, so the caller's result
		 * handling depends on this order; reordering or inserting constants changes the codes.
		 */
		GAME, GAME_OVER, HELP, INTRO, SUMMARY, MENU, END_GAME, CREDITS;
		
		/**
		 * Maps an activity class to its screen by exact class equality, so a subclass of a listed
		 * activity does not match. Any class not listed, including Credits, Constants or a
		 * null-safe miss, yields null.
		 */
		public static Screen byClass(Class<?> clazz) {
			return 
				clazz.equals(Game.class) ?
						Screen.GAME : 
						clazz.equals(GameOver.class) ?
								Screen.GAME_OVER :
								clazz.equals(Intro.class) ?
										Screen.INTRO :
										clazz.equals(Help.class) ?
												Screen.HELP : 
												clazz.equals(Summary.class) ?
														Screen.SUMMARY :
														clazz.equals(Menu.class) ?
																Screen.MENU :
																clazz.equals(EndGame.class) ?
																		Screen.END_GAME :
																		clazz.equals(Credits.class) ?
																				Screen.CREDITS :
																				null;
		}
		
	}

}
