package com.norvino.juicy.objects;

import com.badlogic.gdx.utils.Array;
import com.norvino.juicy.model.LevelData;
import com.norvino.juicy.utils.sdnUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Class for creation board elements initialization from level parameters
 */
public class ElementFactory {
    /**
     * Board whose matrices, pools and actor list this factory fills.
     */
    Board board;
    LevelData levelData;
    /**
     * Caps uni fruits at one for the life of this factory.
     */
    int uniFruitCount = 0;
    int swipeBlocksCount = 0;

    public ElementFactory(Board board){
        this.board = board;
        this.levelData = board.levelData;
        swipeBlocksCount = 0;
    }

    /**
     * Init boards data matrixes: boardMatrix[][]** from level board array.<br/>
     * On each call new data generated
     */
    void createBoardData(){
        // Matrices are indexed [col loop][row loop]; the flat level arrays are read in that same
        // order.
        board.boardMatrixBlock = new BlockElement[levelData.data.col][levelData.data.row];
        board.boardMatrix = new int[levelData.data.col][levelData.data.row];
        board.boardDataMatrix = new int[levelData.data.col][levelData.data.row];
        int[] data = levelData.data.getBoard();
        // Without board data every cell reads 0, meaning a random element.
        int[] dataData = new int[data.length];
        if(!sdnUtil.isEmpty(levelData.data.boardData))
            dataData = levelData.data.getBoardData();
        World.instance.block = 0;
        for (int i = 0, l = 0; i < levelData.data.col; i++){
            for (int j = 0; j < levelData.data.row; j++, l++) {
                board.boardMatrix[i][j] = data[l];
                board.boardDataMatrix[i][j] = dataData[l];
                if(data[l] > 0){
                    // Alternates the ground tile in a checkerboard pattern.
                    boolean ground = (i + j + 1) % 2 == 0;
                    // The units digit minus 1 of each cell adds to the block count, so units digit
                    // 1 adds nothing.
                    World.instance.block += (data[l] % 10 - 1);
                    BlockElement blockE = new BlockElement(ground, data[l]);
                    // init takes column then row, so the inner index j goes first.
                    blockE.init(j, i);
                    board.boardMatrixBlock[i][j] = blockE;
                    board.addActor(blockE.getActor());
                    swipeBlocksCount++;
                }else{
                    board.boardMatrixBlock[i][j] = null;
                }
            }
        }
    }

    /**
     * init board of swiped elements data from boards boardMatrixBlock[][],
     * without checking matches in board
     */
    void createElements(){
        board.elementsMatrix = new SwipedElement[levelData.data.col][levelData.data.row];

        for (int i = 0; i < levelData.data.col; i++){
            for (int j = 0; j < levelData.data.row; j++) {
                if(board.boardMatrixBlock[i][j] != null){
                    SwipedElement swipedElement = createNewElement(j,i);
                    board.elementsMatrix[i][j] = swipedElement;
                }
            }
        }
    }

    /**
     * init board of swiped elements data from manual positions in the level data
     */
    void createElementsWithBoardData(){
        board.elementsMatrix = new SwipedElement[levelData.data.col][levelData.data.row];
        board.manualElements = new ArrayList<ManualElement>();
        List<Integer> existsElements = new ArrayList<Integer>();
        for (int i = 0; i < levelData.data.col; i++){
            for (int j = 0; j < levelData.data.row; j++) {
                if(board.boardDataMatrix[i][j] != 0){ //0: random element
                    existsElements.add( board.boardDataMatrix[i][j] %  10);
                }
            }
        }
        List<Integer> randomElements = levelData.data.getElementsIndex();
        List<Integer> randomIndexes = new ArrayList<Integer>(randomElements);
        // removeAll drops every copy, so a type placed by hand anywhere is never drawn at random,
        // unless every type is placed by hand.
        randomIndexes.removeAll(existsElements); // random elements names without manual elements names

        SwipedElement swipedElement;
        for (int i = 0; i < levelData.data.col; i++){
            for (int j = 0; j < levelData.data.row; j++) {
                if(board.boardMatrixBlock[i][j] != null){
                    ManualElement manualElement = new ManualElement();
                    if(board.boardDataMatrix[i][j] == 0){
                        swipedElement =  createNewElementWithExclude(randomIndexes, j, i); // init not manual placed elements
                        manualElement.sort = -1; // for sorting. Not manual elements start from begin
                        swipedElement.selectable = false;
                    }else{
                        int data = board.boardDataMatrix[i][j];
                        int index = data % 10;
                        swipedElement = createNewElement(index, j, i); // manual placed
                        // Tens and above give the sort key: data 23 gives index 3 and sort 2.
                        manualElement.sort = (data - index) / 10; // for sorting. Manual start from end
                        swipedElement.selectable = true; // manual position elements always previously set
                    }
                    manualElement.init(swipedElement.j, swipedElement.i);             // get i,j from element instead set by myself
                    board.manualElements.add(manualElement);
                    board.elementsMatrix[i][j] = swipedElement;
                }
            }
        }
        // sort elements for correct init and deinit order
        Comparator<ManualElement> c = new Comparator<ManualElement>() {
            @Override
            public int compare(ManualElement o1, ManualElement o2) {
                // Subtraction is fine for small sort keys; random cells at -1 come first.
                return o1.sort - o2.sort;
            }
        };
        Collections.sort(board.manualElements, c);
    }

    /**
     * Init one element by 'index'
     * @param index
     * @param j
     * @param i
     * @return
     */
    SwipedElement createNewElement(int index, int j, int i) {
        SwipedElement element = board.swipedElementPool.obtain();
        element.init(j, i, index);
        board.addActor(element.getActor());

        // init advantage state. Worm state don't can be advantage
        if(levelData.data.advantage > 0 && !(element.infected || index == SwipedElement.UNI_FRUIT_INDEX)){
            // A roll below advantage percent gives a bonus; the roll value also picks which of the
            // three types.
            double randAdvantage = Math.random() * 100;
            if(randAdvantage - levelData.data.advantage < 0){
                int indexAdvantage = (int)randAdvantage % 3; // only 3 advantages
                if(indexAdvantage == 0)
                    element.advantageState = AdvantageAnim.State.VERTICAL_REMOVE;
                else if(indexAdvantage == 1)
                    element.advantageState = AdvantageAnim.State.HORIZONTAL_REMOVE;
                else
                    element.advantageState = World.isTimeTarget() ? AdvantageAnim.State.CLOCK : AdvantageAnim.State.MOVES;
            }else
                element.advantageState = null;
        }
        return element;
    }

    /**
     * Init one element automatic
     * @param j
     * @param i
     * @return
     */
    SwipedElement createNewElement(int j, int i){
        List<Integer> elements = levelData.data.getElementsIndex();
        // The weights in elementsMap are meant to fill 100, and the uniFruit range above it gives
        // the uni fruit chance.
        double randomVal = Math.random() * (100 + levelData.data.uniFruit);
        int index = 0;
        for(Integer el : elements){
            randomVal -= levelData.data.elementsMap.get(el); // for all differents types
            if(randomVal < 0){
                index = el;
                break;
            }
        }
        // Nothing hit: one uni fruit if allowed, otherwise the last element index
        if(index == 0){
            // Count is never below 0 here; this only guards it.
            uniFruitCount = uniFruitCount >= 0 ? uniFruitCount : 0;
            if(uniFruitCount < 1 && levelData.data.uniFruit > 0){ //only one
                index = SwipedElement.UNI_FRUIT_INDEX;
                uniFruitCount++;
            }else
                index = elements.get(elements.size()-1); // last elements index
        }
        return createNewElement(index, j, i);
    }

    /**
     * Init one element automatic, with exclude elements from random
     * @param existsNames
     * @param j
     * @param i
     * @return
     */
    SwipedElement createNewElementWithExclude(List<Integer> existsNames, int j, int i){
        if(existsNames.isEmpty())
            return createNewElement(j, i); // every type placed by hand: draw from all types
        int index = 0;
        int maxRandomVal = 0;
        for(Integer el : existsNames)
            maxRandomVal += levelData.data.elementsMap.get(el);
        double randomVal = Math.random() * maxRandomVal;
        for(Integer el : existsNames){
            randomVal -= levelData.data.elementsMap.get(el); // for all differents types
            if(randomVal < 0){
                index = el;
                break;
            }
        }
        if(index == 0)
            index = existsNames.get(existsNames.size()-1); // last indexes
        return createNewElement(index, j, i);
    }

    void createGlassElements(){
        board.glassesMatrix = new GlassElement[levelData.data.col][levelData.data.row];
        board.glassElements = new Array<GlassElement>();
        for (int i = 0; i < levelData.data.col; i++){
            for (int j = 0; j < levelData.data.row; j++) {
                // Board values 10 to 19 carry glass.
                if(board.boardMatrix[i][j] / 10 == 1){
                    GlassElement glassElement = board.glassesElementPool.obtain();
                    glassElement.init(j, i);
                    board.addActor(glassElement.getActor());
                    board.glassesMatrix[i][j] = glassElement;
                    board.glassElements.add(glassElement);
                }else{
                    board.glassesMatrix[i][j] = null;
                }
            }
        }
    }

    /**
     * 'level constructor' function for create elements infected
     */
    void attachWorms() {
        if(board.infectedElements == null)
            board.infectedElements = new LinkedList<SwipedElement>();
        else
            board.infectedElements.clear();
        for (int i = 0; i < levelData.data.col; i++) {
            for (int j = 0; j < levelData.data.row; j++) {
                // board values 20..39 carry a worm
                if(board.elementsMatrix[i][j] != null && board.boardMatrix[i][j]/20 == 1){
                    board.elementsMatrix[i][j].infect();
                    board.infectedElements.add(board.elementsMatrix[i][j]);
                }
            }
        }
    }
}
