<label>填空类型 <select name="blank_type" onchange="loadBlanks(this.value)">
  <option value="text">文本</option><option value="number">数字</option><option value="select">下拉选择</option>
</select></label>
<div id="blankArea"></div>
